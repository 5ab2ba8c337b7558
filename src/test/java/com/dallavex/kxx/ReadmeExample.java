package com.dallavex.kxx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavex.kxx.ui.activity.login.LoginActivity;
import com.dallavex.kxx.ui.activity.login.StartActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's example, not part of the test run: opens the app at its start with the server
 * stand-in, logs in with a number, prints the texts each screen shows and saves a screenshot of
 * home. Run: mvn -q test -Dtest=ReadmeExample -Dphone=13912345678
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadmeExample extends AppTest {

    @Test
    public void run() throws Exception {
        LoginActivity login = next(start(StartActivity.class, null), LoginActivity.class);
        print("login", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_phone)).setText(System.getProperty("phone", "13912345678"));
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        View home = next(login, NewMainActivity.class).getWindow().getDecorView();
        print("home", home);
        Bitmap bitmap = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    private static void print(String screen, View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(screen + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
