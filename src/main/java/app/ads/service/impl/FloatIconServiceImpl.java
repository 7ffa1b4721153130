/*
 * Service implementation whose onComplete hands the received service context straight to
 * PluginEntry.handle.
 */
package app.ads.service.impl;

import com.plugin.PluginEntry;
import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.core.common.service.api.CompletionService;
import app.ads.core.common.service.model.ServiceContext;

@ServiceImpl
public class FloatIconServiceImpl implements CompletionService {

    @Override
    public void onComplete(ServiceContext context) {
        PluginEntry.handle(context);
    }
}
