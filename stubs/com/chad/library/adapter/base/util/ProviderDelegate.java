// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: the item providers
// of a MultipleItemRvAdapter by view type. a keeps the name the code calls it by (it registers one).
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

    public void a(BaseItemProvider provider) {
        providers.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return providers;
    }
}
