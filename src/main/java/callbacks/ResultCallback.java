/*
 * Receives a paging request together with the PagingDataEvent produced for it.
 */
package callbacks;

import common.PagingRequest;

public interface ResultCallback {
    void onResult(PagingRequest request, PagingDataEvent response);
}
