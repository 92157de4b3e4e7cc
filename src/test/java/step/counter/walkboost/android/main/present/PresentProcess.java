package step.counter.walkboost.android.main.present;

import androidx.lifecycle.LiveData;

import java.lang.reflect.Field;

/**
 * Test help: the gift repository's progress LiveData outlives a Robolectric test with the value an earlier test
 * posted; a new process starts with none (as TestDatabase.reopen does for the database).
 */
public final class PresentProcess {
    private PresentProcess() {
    }

    public static void restart() throws Exception {
        Field data = LiveData.class.getDeclaredField("mData");
        Field notSet = LiveData.class.getDeclaredField("NOT_SET");
        Field version = LiveData.class.getDeclaredField("mVersion");
        data.setAccessible(true);
        notSet.setAccessible(true);
        version.setAccessible(true);
        data.set(PresentGiftRepository.INSTANCE.getRewardLiveData(), notSet.get(null));
        version.setInt(PresentGiftRepository.INSTANCE.getRewardLiveData(), -1);
    }
}
