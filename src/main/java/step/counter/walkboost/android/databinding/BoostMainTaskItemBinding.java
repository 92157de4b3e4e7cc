package step.counter.walkboost.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.view.BoostTaskItemView;

/**
 * Views of R.layout.boost_main_task_item. The layout's root is the BoostTaskItemView itself, which
 * binds its own children.
 */
public final class BoostMainTaskItemBinding implements ViewBinding {
  @NonNull
  private final BoostTaskItemView rootView;

  @NonNull
  public final TextView boostItemTaskBtn;

  @NonNull
  public final TextView boostItemTaskNum;

  @NonNull
  public final TextView boostTaskCoinText;

  @NonNull
  public final ImageView boostTaskIcon;

  @NonNull
  public final TextView boostTaskText;

  private BoostMainTaskItemBinding(@NonNull BoostTaskItemView rootView,
      @NonNull TextView boostItemTaskBtn, @NonNull TextView boostItemTaskNum,
      @NonNull TextView boostTaskCoinText, @NonNull ImageView boostTaskIcon,
      @NonNull TextView boostTaskText) {
    this.rootView = rootView;
    this.boostItemTaskBtn = boostItemTaskBtn;
    this.boostItemTaskNum = boostItemTaskNum;
    this.boostTaskCoinText = boostTaskCoinText;
    this.boostTaskIcon = boostTaskIcon;
    this.boostTaskText = boostTaskText;
  }

  @Override
  @NonNull
  public BoostTaskItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostMainTaskItemBinding bind(@NonNull View rootView) {
    TextView boostItemTaskBtn = rootView.findViewById(R.id.boost_item_task_btn);
    TextView boostItemTaskNum = rootView.findViewById(R.id.boost_item_task_num);
    TextView boostTaskCoinText = rootView.findViewById(R.id.boost_task_coin_text);
    ImageView boostTaskIcon = rootView.findViewById(R.id.boost_task_icon);
    TextView boostTaskText = rootView.findViewById(R.id.boost_task_text);
    if (boostItemTaskBtn == null || boostItemTaskNum == null || boostTaskCoinText == null
        || boostTaskIcon == null || boostTaskText == null) {
      throw new NullPointerException("Missing required view in boost_main_task_item: "
          + rootView.getResources().getResourceName(rootView.getId()));
    }
    return new BoostMainTaskItemBinding((BoostTaskItemView) rootView, boostItemTaskBtn,
        boostItemTaskNum, boostTaskCoinText, boostTaskIcon, boostTaskText);
  }
}
