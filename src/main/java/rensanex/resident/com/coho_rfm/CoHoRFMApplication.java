package rensanex.resident.com.coho_rfm;

import android.app.Application;

import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.intercom.android.sdk.Intercom;

/**
 * Sets up the image loader and Intercom once per process, before any screen opens. Screens call
 * ImageLoader.getInstance().displayImage and Intercom.client() without initialising them.
 */
public class CoHoRFMApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Intercom.initialize(this, ProjectConstants.APP_ID_INTERCOM, ProjectConstants.API_KEY_INTERCOM);
    }
}
