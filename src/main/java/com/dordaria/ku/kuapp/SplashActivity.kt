/*
 * Shows briefly, then after a 300 ms delay starts MainActivity and finishes itself, so pressing
 * back from MainActivity does not return here.
 */
package com.dordaria.ku.kuapp

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler().postDelayed(object :Runnable{
            override fun run() {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
        }, 300)
    }

}
