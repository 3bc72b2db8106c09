/*
 * Gson type token capturing ArrayList<SearchHolderHelper> so lists deserialize with their element
 * type.
 */
package app.search.model;

import java.util.ArrayList;

import search.filter.model.SearchHolderHelper;

public final class ItemListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SearchHolderHelper>> {
}
