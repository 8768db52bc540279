package unnamed;

/**
 * JUDEの操作を行うためのサービスを提供する。
 */
public abstract class ApplicationServices {

    /** インスタンス */
    protected static ApplicationServices instance = null;

    /**
     * ApplicationServicesのインスタンスを取得する。 <br>
     * インスタンスがNullの場合、ApplicationServiceFactoryから取得する。 <br>
     * @return ApplicationServicesのインスタンス
     */
    public static ApplicationServices getInstance() {
        // Lazy and unsynchronized; concurrent first calls may each create an instance.
        if (instance == null) {
            // A subclass may set instance beforehand to bypass the factory.
            instance = ApplicationServiceFactory.create();
        }
        return instance;
    }

    /**
     * ProjectServiceを取得する。
     * @return ProjectServiceのインスタンス
     */
    public abstract ProjectService getProjectService();

    /**
     * DiagramServiceを取得する。
     * @return DiagramServiceインスタンス
     */
    public abstract DiagramService getDiagramService();

    /**
     * FileServiceを取得する。
     * @return FileServiceインスタンス
     */
    public abstract FileService getFileService();

    /**
     * ViewServiceを取得する。
     * @return ViewServiceインスタンス
     */
    public abstract ViewService getViewService();

    /**
     * MenuServiceを取得する。
     * @return MenuServiceインスタンス
     */
    public abstract MenuService getMenuService();

    /**
     * ModelServiceを取得する。
     * @return ModelServiceインスタンス
     */
    public abstract ModelService getModelService();

}
