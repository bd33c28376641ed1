/*
 * Posted task that calls loadData(0, false) on the quan activity each time it runs.
 */
package com.dalmelia.miyou;

class QuanLoadRunnable implements Runnable {
 	  
 	   final ActivityMiyouQuan owner;
 	   
 	   QuanLoadRunnable(ActivityMiyouQuan owner){
 		   this.owner = owner;
 	   }
 	   
 	   public void run() {
 		   owner.loadData(0, false);
        }
 	}
