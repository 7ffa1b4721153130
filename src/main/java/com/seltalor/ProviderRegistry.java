/*
 * Supplies a fixed map from service interface to instances keyed by integer slot, built once when
 * the class loads; its one entry maps AccountService to a SparseArray holding an
 * AccountServiceImpl at slot 0.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceRegistry;
import app.platform.base.common.services.api.AccountService;
import app.vivo.sign.service.AccountServiceImpl;

public final class ProviderRegistry implements ServiceRegistry {
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> accountServices = new SparseArray<>();
        accountServices.put(0, new AccountServiceImpl());
        providers.put(AccountService.class, accountServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        // Returns the shared static map itself, so every instance hands out the same map.
        return providers;
    }
}
