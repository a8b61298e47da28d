/*
 * Retrofit interface with two GET calls; each sends its request to the full URL passed through
 * @Url and converts the reply into a ContentItem or an ItemList.
 */
package com.fendedor.abstraininglosebellyfat.content;

import com.fendedor.abstraininglosebellyfat.data.ContentItem;
import com.fendedor.abstraininglosebellyfat.data.ItemList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ContentApi {
    @GET
    Call<ContentItem> fetchContent(@Url String url);

    @GET
    Call<ItemList> fetchItemList(@Url String url);
}
