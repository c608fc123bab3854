package remove.watermark.watermarkremove.util;

import androidx.lifecycle.MutableLiveData;

public abstract class ResultHolder {
   /**
    * One process-wide instance; raw type, so readers must cast values.
    */
   public static MutableLiveData liveData = new MutableLiveData();

   /** The same LiveData, under the name the video job posts its results by. */
   public static final MutableLiveData resultLiveData = liveData;
}
