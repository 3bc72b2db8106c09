package app.di;

import generated.GeneratedComponentMarker;

import hilt.FragmentEntryPoint;

/**
 * An empty abstract base that joins the fragment entry point to the generated-component marker.
 */
public abstract class FragmentComponentBase implements FragmentEntryPoint, GeneratedComponentMarker {
}
