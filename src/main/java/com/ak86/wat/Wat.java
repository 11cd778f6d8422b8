/*
 * Shows the chosen word set one word at a time, each for a fixed countdown, and closes itself
 * after the last word. onCreate turns the "setNo" and "timer" extras from MainActivity into a
 * string array and a duration in milliseconds, then shows the first word. When a word's timer
 * finishes, it advances wordIndex, optionally plays the ding and calls displayWordsOnScreen again,
 * which starts the next timer. The whole chain is driven by onFinish. onDestroy cancels whichever
 * timer was started last and frees the player.
 */
package com.ak86.wat;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

public class Wat extends Activity {

    /**
     * Replaced by each call to setTimer, so it always refers to the countdown now running, which
     * is the one onDestroy cancels.
     */
    CountDownTimer countDownTimer;
    /**
     * Starts empty and is replaced by loadSetIntoArray. The timer callbacks read this field rather
     * than the array passed to displayWordsOnScreen.
     */
    private String[] setContents = new String[0];
    private long timerDuration=0;
    /**
     * Zero-based position of the word on screen. Only onFinish changes it.
     */
    private int wordIndex=0;
    private boolean audio;

    /**
     * Created only when audio is true, and every use is guarded by the same flag.
     */
    private MediaPlayer mp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wat);

        Intent intent = getIntent();

        String setNo= intent.getStringExtra("setNo");
        String timer=intent.getStringExtra("timer");

        audio=intent.getBooleanExtra("audio",false);
        setTitle(setNo);

        // Must run before displayWordsOnScreen, which reads setContents at wordIndex 0.
        loadSetIntoArray(setNo);
        timerDuration=getTimeinMilliseconds(timer);

        if(audio){
            mp = MediaPlayer.create(getApplicationContext(),R.raw.ding);

        }

        displayWordsOnScreen(setContents,timerDuration);


    }

    /**
     * Shows words[wordIndex] with a one-based counter and then starts that word's countdown. For
     * example, index 2 of a 50-word set reads "3 of 50".
     */
    private void displayWordsOnScreen(String[] words, long duration){
        TextView theWord=findViewById(R.id.theWord);
        TextView wordCount=findViewById(R.id.wordCount);

        theWord.setText(words[wordIndex]);
        wordCount.setText((wordIndex+1)+" of "+words.length);


        setTimer(duration);

    }

    //set duration for timer

    private void setTimer(long duration){


        // Ticks every 100 ms so the seconds display changes promptly. The timer field is looked up
        // once, when each timer is created.
        countDownTimer=new CountDownTimer(duration, 100) {
            TextView theTimer = findViewById(R.id.timerField);

            @Override
            public void onTick(long millisUntilFinished) {
                // remaining time shown in whole seconds, rounded up
                String seconds = ""+(millisUntilFinished+999)/1000;
                // For 4001 ms remaining the text is 5 and for 4000 ms it is 4. The first tick of a
                // 10-second timer, at about 9999 ms, therefore shows 10 rather than 9.
                theTimer.setText(seconds);
            }

            @Override
            public void onFinish() {
                // Advances while words remain. With 50 words, the timer for index 48 moves to 49
                // and the timer for index 49 closes the screen. The ding plays on each advance,
                // not after the last word.
                if(wordIndex<setContents.length-1){
                    wordIndex++;
                    if(audio){
                          mp.start();

                    }
                    displayWordsOnScreen(setContents,timerDuration);
                }
                else{
                    finish();
                }

            }

        };
        countDownTimer.start();
    }

    /**
     * Set names must match the wordSet spinner text exactly, since MainActivity passes the
     * selected label unchanged. A name with no case keeps the empty initial array.
     */
    private void loadSetIntoArray(String set){

        switch(set){
            case "Practice 1": setContents = getResources().getStringArray(R.array.Practice1);
                        break;
            case "Practice 2": setContents = getResources().getStringArray(R.array.Practice2);
                        break;
            case "Practice 3": setContents = getResources().getStringArray(R.array.Practice3);
                        break;
            case "Practice 4": setContents = getResources().getStringArray(R.array.Practice4);
                        break;
            case "Practice 5": setContents = getResources().getStringArray(R.array.Practice5);
                        break;
            case "Practice 6": setContents = getResources().getStringArray(R.array.Practice6);
                        break;
            case "Practice 7": setContents = getResources().getStringArray(R.array.Practice7);
                        break;
            case "Practice 8": setContents = getResources().getStringArray(R.array.Practice8);
                        break;
            case "Practice 9": setContents = getResources().getStringArray(R.array.Practice9);
                        break;
            case "Practice 10": setContents = getResources().getStringArray(R.array.Practice10);
                        break;
            case "Practice 11": setContents = getResources().getStringArray(R.array.Practice11);
                        break;
            case "Practice 12": setContents = getResources().getStringArray(R.array.Practice12);
                        break;
            case "Practice Test 1": setContents = getResources().getStringArray(R.array.PT1);
                        break;
            case "Practice Test 2": setContents = getResources().getStringArray(R.array.PT2);
                        break;
            case "Practice Test 3": setContents = getResources().getStringArray(R.array.PT3);
                        break;
            case "Practice Test 4": setContents = getResources().getStringArray(R.array.PT4);
                        break;
            case "Practice Test 5": setContents = getResources().getStringArray(R.array.PT5);
                        break;
            case "Final Mock Test 1": setContents = getResources().getStringArray(R.array.MT1);
                        break;
            case "Final Mock Test 2": setContents = getResources().getStringArray(R.array.MT2);
                        break;
            case "Final Mock Test 3": setContents = getResources().getStringArray(R.array.MT3);
                        break;
            case "Final Mock Test 4": setContents = getResources().getStringArray(R.array.MT4);
                        break;
            case "Final Mock Test 5": setContents = getResources().getStringArray(R.array.MT5);
                        break;
        }

    }

    /**
     * Maps the timer spinner's label to milliseconds, so "15 seconds" gives 15000. Any label not
     * listed returns 0.
     */
    private long getTimeinMilliseconds(String selectedTime){
        long timerDuration = 0l;

        switch(selectedTime){
            case "5 seconds" : timerDuration=5000l;
                                break;
            case "10 seconds": timerDuration=10000l;
                                break;
            case "15 seconds": timerDuration=15000l;
                                break;
            case "30 seconds": timerDuration=30000l;
                                break;
            case "45 seconds": timerDuration=45000l;
                                break;
            case "60 seconds": timerDuration=60000l;
                                break;

        }

        return timerDuration;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from advancing or calling finish after the activity
        // is gone.
        countDownTimer.cancel();
        if(audio) {
            // Stop, reset and release free the player that onCreate created under the same audio
            // flag.
            mp.stop();
            mp.reset();
            mp.release();
        }

    }


}
