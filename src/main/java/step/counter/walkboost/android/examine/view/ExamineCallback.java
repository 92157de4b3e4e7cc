/*
 * Declares a single callback that hands back an object together with an integer code.
 */
package step.counter.walkboost.android.examine.view;

/**
 * 自定义数据回调接口
 */
public interface ExamineCallback {

    void onExamined(Object data, int code);
}
