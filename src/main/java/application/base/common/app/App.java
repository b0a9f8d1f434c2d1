package application.base.common.app;

import he.chu.yang.network.HttpInitializer;

import org.litepal.LitePal;

/** The Application named in the manifest; getContext() hands it to code without a Context. */
public class App extends BaseApplication {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        HttpInitializer.setup(this);
        LitePal.initialize(this);
    }
}
