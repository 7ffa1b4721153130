package ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services;

import android.util.SparseArray;

import java.util.HashMap;

/** A generated list of services: each service type with its instances (read by {@link ServiceLocator}). */
public interface ServiceRegistry {
    HashMap<Class, SparseArray<Object>> getInstanceMap();
}
