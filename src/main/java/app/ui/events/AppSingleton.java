package app.ui.events;

public final class AppSingleton implements c.a.a.a.g {
    /**
     * The class has no fields, so one shared instance serves every caller.
     */
    public static final AppSingleton INSTANCE = new AppSingleton();
}
