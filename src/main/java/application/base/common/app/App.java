package application.base.common.app;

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
        LitePal.initialize(this);
    }
}
