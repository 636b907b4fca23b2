package com.valreto.lotterycheck;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * The start: holds the lottery, history and news screens and shows one at a time, the lottery
 * screen first. Results of activities the fragments start come back to them through this activity.
 */
public class MainActivity extends AppCompatActivity {

    private final Fragment[] screens = {new fg_lottory(), new HistoryFragment(), new fg_news()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] buttons = {R.id.btn_tab_lottery, R.id.btn_tab_history, R.id.btn_tab_news};
        for (int i = 0; i < screens.length; i++) {
            final Fragment screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(screen);
                }
            });
        }
        show(screens[0]);
    }

    /** A screen is added when first shown and only hidden afterwards, so it keeps its list. */
    private void show(Fragment screen) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : screens) {
            if (other != screen && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (screen.isAdded()) {
            transaction.show(screen);
        } else {
            transaction.add(R.id.fragment_container, screen);
        }
        transaction.commitNow();
    }
}
