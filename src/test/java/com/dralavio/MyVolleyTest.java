/*
 * Checks that handleVolleyError gives a different message for each of the four handled error types
 * and for a plain VolleyError, and pins the no-connection text.
 */
package com.dralavio;

import static org.junit.Assert.assertEquals;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dralavio.network.MyVolley;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MyVolleyTest {

    @Test
    public void eachKindOfErrorHasItsOwnMessage() {
        VolleyError[] errors = {new NoConnectionError(), new TimeoutError(), new AuthFailureError(), new ServerError(), new VolleyError()};
        Set<String> messages = new HashSet<>();
        for (VolleyError error : errors) {
            messages.add(MyVolley.handleVolleyError(error));
        }
        // Five distinct messages give a set of size five; any shared message would shrink it.
        assertEquals(errors.length, messages.size());
        assertEquals("No internet connection", MyVolley.handleVolleyError(new NoConnectionError()));
    }
}
