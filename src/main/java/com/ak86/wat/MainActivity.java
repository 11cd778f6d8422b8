/*
 * Serves as the launch screen, where the user picks a word set, a per-word timer length and
 * whether a sound plays, then starts the word display or, for locked sets, the purchase screen.
 * Selections are read from the widgets only when a button is clicked, so the spinner adapters
 * attached at the end of onCreate are already in place. The chosen set's label, the timer label
 * and the audio flag travel to Wat as the extras "setNo", "timer" and "audio". Sets beyond the
 * free six depend on the boolean "premium" in the "purchase" preferences, which Upgrade writes.
 */
package com.ak86.wat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

public class MainActivity extends Activity implements View.OnClickListener {



    /**
     * Cached copy of the "premium" preference. It is reloaded on every Start click that picks a
     * locked set, so a purchase made in Upgrade takes effect on the next click without restarting
     * this screen.
     */
    private boolean isPremium = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Reset returns both spinners to their first entries and turns sound off. It launches
        // nothing.
        Button btnReset= findViewById(R.id.buttonReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Spinner spinnerSetNo = findViewById(R.id.wordSet);
                spinnerSetNo.setSelection(0);
                Spinner spinnerTimerDuration = findViewById(R.id.timerDuration);
                spinnerTimerDuration.setSelection(0);
                Switch btnAudio=findViewById(R.id.audioSwitch);
                btnAudio.setChecked(false);
            }
        });


        Button btnStart=findViewById(R.id.buttonStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spinner spinnerSetNo = findViewById(R.id.wordSet);
                // The displayed label drives everything after this. It picks the free or paid
                // branch here and is passed unchanged to Wat, which maps the same text to a word
                // array, so renaming an entry in the wordSet array means editing both switches.
                String setNo = spinnerSetNo.getSelectedItem().toString();

                // Practice 1-6 are free; every other set requires the premium purchase
                switch(setNo){
                    case "Practice 1":
                    case "Practice 2":
                    case "Practice 3":
                    case "Practice 4":
                    case "Practice 5":
                    case "Practice 6":
                        // Free sets go straight to Wat with the current timer label and audio
                        // flag.
                        Intent intent = new Intent(getApplicationContext(), Wat.class);

                        intent.putExtra("setNo", setNo);

                        Spinner spinnerTimerDuration = findViewById(R.id.timerDuration);
                        String timerDuration = spinnerTimerDuration.getSelectedItem().toString();
                        intent.putExtra("timer", timerDuration);

                        Switch audioSwitch = findViewById(R.id.audioSwitch);
                        boolean audio = audioSwitch.isChecked();
                        intent.putExtra("audio", audio);
                        startActivity(intent);
                        break;
                    default:
                        SharedPreferences sharedPref = getSharedPreferences("purchase",
                                MODE_PRIVATE);

                        // Defaults to false when the key has never been written, so before any
                        // purchase a set such as "Practice 7" opens Upgrade instead of Wat.
                        isPremium = sharedPref.getBoolean("premium", false);

                        if(!isPremium) {

                            Intent upgrade = new Intent(getApplicationContext(),
                                    Upgrade.class);
                            startActivity(upgrade);

                        }else{
                            // The premium path builds the same three extras as the free path.
                            // Their keys must stay in step with the ones Wat reads.
                            Intent intent2 = new Intent(getApplicationContext(),
                                    Wat.class);

                            intent2.putExtra("setNo", setNo);

                            Spinner spinnerTimerDurationPremium = findViewById(R.id.timerDuration);
                            String timerDurationPremium = spinnerTimerDurationPremium.getSelectedItem().toString();
                            intent2.putExtra("timer", timerDurationPremium);

                            Switch audioSwitchPremium = findViewById(R.id.audioSwitch);
                            boolean audioPremium = audioSwitchPremium.isChecked();
                            intent2.putExtra("audio", audioPremium);
                            startActivity(intent2);
                        }
                }

            }

        });

        // Adapter for spinner to populate it with values
        Spinner spinnerSetNo = findViewById(R.id.wordSet);
        // Entries come from the wordSet array resource, and position 0 is the entry Reset selects.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.wordSet, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSetNo.setAdapter(adapter);

        // Timer labels must match the strings that Wat's getTimeinMilliseconds converts, such as
        // "10 seconds".
        Spinner spinnerTimerDuration = findViewById(R.id.timerDuration);
        ArrayAdapter<CharSequence> adapterTimerDuration = ArrayAdapter.createFromResource(this,
                R.array.timerDuration, android.R.layout.simple_spinner_item);
        adapterTimerDuration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTimerDuration.setAdapter(adapterTimerDuration);



    }



    @Override
    public void onClick(View view) {

    }
}
