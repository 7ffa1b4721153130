/*
 * Loads classes from a dex path and can use a second loader. Once a second loader is set, names
 * with one fixed prefix go straight to it. Any other name is tried in this dex loader first and
 * passed to the second loader when that lookup throws.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public class PluginClassLoader extends DexClassLoader {
  /**
   * Stays null until setFallbackLoader is called; while it is null, the prefix routing in
   * loadClass is skipped.
   */
  private ClassLoader fallbackLoader;

  public PluginClassLoader(
      final String dexPath, final String optimizedDirectory, final String librarySearchPath, final ClassLoader parent) {
    super(dexPath, optimizedDirectory, librarySearchPath, parent);
  }

  public void setFallbackLoader(final ClassLoader loader) {
    this.fallbackLoader = loader;
  }

  @Override
  public Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
    // The prefix check applies only when a second loader is set and the name is non-empty; the
    // resolve flag is not passed on down that branch.
    return this.fallbackLoader != null
            && !TextUtils.isEmpty(name)
            && name.startsWith(AltStringDecoder.decode(new byte[] {}, 135))
        ? this.fallbackLoader.loadClass(name)
        : this.loadClassOrFallback(name, resolve);
  }

  private Class<?> loadClassOrFallback(final String name, final boolean resolve) throws ClassNotFoundException {
    // Any Throwable from the normal parent-first lookup, not only ClassNotFoundException, sends
    // the name to the second loader.
    try {
      return super.loadClass(name, resolve);
    } catch (Throwable error) {
      LOG.d(
          StringDecoder.decode(new byte[] {}, 45),
          AltStringDecoder.decode(new byte[] {}, 10) + name);
      return this.fallbackLoader.loadClass(name);
    }
  }
}
