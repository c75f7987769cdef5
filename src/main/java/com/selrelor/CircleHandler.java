package com.selrelor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CircleHandler extends Handler {
    private CircleViewFlowActivity activity ;

    CircleHandler(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Only arg1 == 1 is handled. It queues one CachedFile per photo URL, then redraws the
        // flow.
        switch(msg.arg1){
            case 1:
                Log.i("CircleHandler", "0");

                final CircleAdapter adapter = activity.flowAdapter ;
                for (final String imageUrl : adapter.activity.photoUrls) {
                    adapter.activity.cachedPhotos.add(new CachedFile(imageUrl));
                }
                // Notify once, after all files are added, so the adapter sees the full list.
                activity.flowAdapter.notifyDataSetChanged();

                Log.i("CircleHandler", "1");

                break;
        default: 
            break;
        }

    }

}
