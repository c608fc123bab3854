package remove.watermark.watermarkremove.util;

import androidx.lifecycle.MutableLiveData;

public abstract class ResultHolder {
   /**
    * One process-wide instance; raw type, so readers must cast values.
    */
   public static MutableLiveData liveData = new MutableLiveData();
}
