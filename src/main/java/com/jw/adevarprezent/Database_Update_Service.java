/*
 * A started service with no work: START_NOT_STICKY means the system won't recreate it after
 * killing it, and null refuses binding.
 */
package com.jw.adevarprezent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Database_Update_Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       
		
		return Service.START_NOT_STICKY;
        
		
    }
 
    @Override
    public IBinder onBind(Intent intent) {
       
        return null;
    }
 
   
    
}
