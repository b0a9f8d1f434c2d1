package he.chu.yang;

/** The "mine" module's name for the one Application: getContext() is application.base.common.app.App's. */
public class App extends application.base.common.app.App {
}
