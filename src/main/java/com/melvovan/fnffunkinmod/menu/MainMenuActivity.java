/*
 * Shows the main menu layout and wires its Play button to start GamePlayActivity through
 * NavigationHelper; nothing else is set up here.
 */
package com.melvovan.fnffunkinmod.menu;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melvovan.fnffunkinmod.R;
import com.melvovan.fnffunkinmod.gameplay.GamePlayActivity;

import app.ads.NavigationHelper;

/**
 * The launcher: Play opens a level.
 */
public class MainMenuActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // setContentView must run first, or findViewById finds no play view and this call throws.
        findViewById(R.id.play).setOnClickListener(v -> {
            NavigationHelper.INSTANCE.openActivity(MainMenuActivity.this, GamePlayActivity.class);
        });
    }
}
