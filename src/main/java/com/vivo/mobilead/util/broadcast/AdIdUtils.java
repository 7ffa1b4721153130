/*
 * Gives an ad model a new random id, built from a UUID, when its ad object has a nonzero header or
 * no-cache flag, when the first item's request duration is above 10, or when the os value is 1. If
 * none of these holds, the model's existing id is left unchanged.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdObject;

import java.util.List;
import java.util.UUID;

import strings.decode.StringDecoder2;

public class AdIdUtils {
    /**
     * 自定义算法 生成唯一标识
     */
    public static String generateId(){
        // 生成UUID
        UUID uuid = UUID.randomUUID();
        // 将UUID转换为字符串
        return uuid.toString().replace(StringDecoder2.decode(new byte[]{6}, 43), "");
    }

    public static void assignAdId(AdModel model) {
        if (model == null || model.getAdObject() == null) {
            return;
        }
        AdObject adObject = model.getAdObject();
        int headerFlag = adObject.getHeaderFlag();
        int noCacheFlag = adObject.getNoCacheFlag();
        // 命中任一标识时生成自定义AdId
        if (headerFlag != 0 || noCacheFlag != 0) {
            model.setAdId(generateId());
        }
        // 如果还是未生成，判断请求时长
        if (TextUtils.isEmpty(model.getAdId())) {
            List<AdItem> list = model.getAdObject().getItems();
            if (list != null && list.size() > 0) {
                AdItem firstItem = list.get(0);
                // Only the first item is checked, and its duration must be strictly greater than
                // 10, so a value of exactly 10 does not qualify.
                if (firstItem != null && firstItem.getRequestDuration() > 10) {
                    model.setAdId(generateId());
                }
            }
        }
        // 还是为空则判断os
        if (TextUtils.isEmpty(model.getAdId())) {
            int mOS = adObject.getOs();
            if (mOS == 1) {
                model.setAdId(generateId());
            }
        }
    }

    /**
     * A null or empty list does nothing, and null models inside the list are skipped by
     * assignAdId.
     */
    public static void assignAdIds(List<AdModel> models) {
        if (models != null && !models.isEmpty()) {
            for (AdModel model : models) {
                assignAdId(model);
            }
        }
    }

}
