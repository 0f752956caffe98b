package app.picture;

/**
 * 配置接口，集中不同场景需要定制的参数
 */
public interface PictureConfigSpec {
}
