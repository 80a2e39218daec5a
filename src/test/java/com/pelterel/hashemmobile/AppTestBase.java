package com.pelterel.hashemmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import backend.Backend;

// Runs the backend stand-in on a copy of its data file for each test, and drives the app as a user would.
public abstract class AppTestBase {

    /**
     * The rule gives each test a new, empty folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Path data;
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // Each test works on its own copy of the data file, so orders and balances one test writes
        // never reach the next.
        data = folder.getRoot().toPath().resolve("data.txt");
        Files.copy(Paths.get("stubs/backend/data.txt"), data, StandardCopyOption.REPLACE_EXISTING);
        server = Backend.start(Backend.PORT, data);
    }

    @After
    public void stopBackend() {
        // Stopping the server after every test frees the port for the next test's server.
        Backend.stop(server);
    }

    // Runs the main looper until the condition holds (replies come from a background task).
    protected static void waitFor(BooleanSupplier done) {
        // The 20 second limit is checked only after the main looper has been idled, so a reply
        // that is already queued still counts.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Reply handlers post to the main thread, so the condition can only become true after
            // queued main-looper work runs.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever the same reply posted after the state that satisfied the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    // Logs in from the launcher and starts the MainActivity that the login reply asks for.
    protected static MainActivity login(String user, String password) {
        LoginActivity login = startLogin();
        ((EditText) login.findViewById(R.id.editTextLoginUserId)).setText(user);
        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        // Peeking leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
