/*
 * Shows a fixed privacy page in a WebView, with an up arrow that closes the screen and an options
 * menu whose handled item reopens the consent SDK's privacy options form. A window insets listener
 * pads the root layout so the content stays clear of the system bars.
 */
package com.Telsalor.bridge;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.UserMessagingPlatform;

import java.util.Objects;

public class InfoPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);

        // Setting the Toolbar
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Handle window insets
        View rootView = findViewById(R.id.infoRootLayout);
        // Top and bottom padding follow the system bar insets, and left and right are set to zero.
        // The insets are returned as they came, so this listener does not consume them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return insets;
        });

        WebView webViewprivacy = findViewById(R.id.privacy);
        webViewprivacy.loadUrl("https://www.app-maker.example/privacy/");
        webViewprivacy.getSettings().setJavaScriptEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes this activity and so returns to the screen below it. Returning
        // true marks the event as handled.
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.ChangePolicyButton) {
            // The callback toasts the SDK's error message. A null error means the form closed
            // without one, and then nothing is shown.
            UserMessagingPlatform.showPrivacyOptionsForm(
                    this,
                    formError -> {
                        if (formError != null) {
                            Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
            return true;


        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // privacy_menu provides the ChangePolicyButton item that onOptionsItemSelected acts on.
        menuInflater.inflate(R.menu.privacy_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
