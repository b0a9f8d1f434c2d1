package he.chu.yang.entity;

import android.content.Context;

import h.o;
import h.t.z;

import he.chu.yang.App;

import huaji.dddd.gcaiskdqe.R;

import java.util.HashMap;

public final class ChannelIdConfig {


    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();

    private  ChannelIdConfig() {
    }

    private static final HashMap<String, Integer> values = z.e(o.a("huawei", 8),
            o.a("vivo", 9), o.a("xiaomi", 11),
            o.a("oppo", 12), o.a("tecent", 13),
            o.a("wandoujia", 14), o.a("three", 15), o.a("baidu", 16), o.a("meizu", 17));

    /**
     * Returns null when the channel resource is not one of the nine keys; matching is exact and
     * case-sensitive, so "huawei" gives 8 but "Huawei" gives null.
     */
    public static final Integer getValue() {
        Context mAppContext = App.getContext();
        String channel = mAppContext.getString(R.string.channel);
        return values.get(channel);
    }
}
