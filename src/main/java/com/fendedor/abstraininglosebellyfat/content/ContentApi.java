package com.fendedor.abstraininglosebellyfat.content;

import com.fendedor.abstraininglosebellyfat.data.ContentItem;
import com.fendedor.abstraininglosebellyfat.data.ItemList;

import d.b_2;
import d.b.f;
import d.b.w;

/**
 * Both methods take the full address to fetch as their only argument.
 */
public interface ContentApi {
    @f
    b_2<ContentItem> fetchContent(@w String url);

    @f
    b_2<ItemList> fetchItemList(@w String url);
}
