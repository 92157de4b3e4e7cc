package abtest;

/**
 * An A/B config bean, read from remote config by its id through AbTestManager.getConfig.
 */
public class AbBean {
}
