/*
 * Empty implementation of PluginManager.PluginMarker, an interface that declares no methods.
 */
package app.plugin.core;

public class PluginMarkerStub implements PluginManager.PluginMarker {
}
