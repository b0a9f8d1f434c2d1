/*
 * Maps the channel string resource to an integer code through a fixed lookup table; getValue reads
 * the resource on each call and returns null for any channel name the table lacks.
 */
package he.chu.yang.entity;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import he.chu.yang.App;

import huaji.dddd.gcaiskdqe.R;

import java.util.HashMap;

public final class ChannelIdConfig {


    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();

    private  ChannelIdConfig() {
    }

    /**
     * Keys must match the resource text exactly, since HashMap lookup is case-sensitive.
     */
    private static final HashMap<String, Integer> values = MapsKt.hashMapOf(TuplesKt.to("huawei", 8),
            TuplesKt.to("vivo", 9), TuplesKt.to("xiaomi", 11),
            TuplesKt.to("oppo", 12), TuplesKt.to("tecent", 13),
            TuplesKt.to("wandoujia", 14), TuplesKt.to("three", 15), TuplesKt.to("baidu", 16), TuplesKt.to("meizu", 17));

    public static final Integer getValue() {
        String channel = App.getContext().getString(R.string.channel);
        return values.get(channel);
    }
}
