/*
 * Base activity that hosts a single fragment in R.id.fragment_container; subclasses only supply
 * that fragment through createFragment().
 */
package com.lorvirio.alarmx.smartalarm;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class SingleFragmentActivity extends AppCompatActivity 
{

    /**
     * Called only when the container is empty, so an implementation should return a new fragment
     * each time.
     */
    public abstract Fragment createFragment();

    @LayoutRes
    private int getLayoutResId()
    {
        return R.layout.activity_fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        FragmentManager fm = getSupportFragmentManager(); // handles fragment transactions in activity
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // After recreation the FragmentManager restores the fragment already in the container, so
        // this check stops a second copy from being added on top of it.
        if (fragment == null)
        {
            fragment = createFragment();
            fm.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

    }
}
