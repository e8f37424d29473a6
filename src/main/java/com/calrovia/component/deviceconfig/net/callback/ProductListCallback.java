/*
 * Receives the loaded product category list, and through ErrorCallback, any request failures.
 */
package com.calrovia.component.deviceconfig.net.callback;

import com.calrovia.component.deviceconfig.database.entity.DisplayProductCategory;

import java.util.List;

public interface ProductListCallback extends ErrorCallback{
    void onProductListLoaded(List<DisplayProductCategory> list);
}
