/*
 * Runs the Test class's main with no arguments while System.out is captured, and checks that the
 * only text printed is the RegPramVO with status and id both 0.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestMainTest {

    @Test
    public void mainPrintsTheParsedRegistrationResult() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // Fully qualified because the imported org.junit.Test annotation hides the class of
            // the same name in this package.
            com.solrolin.fybanks.b2b.activity.Test.main(new String[0]);
        } finally {
            // Restoring in finally keeps a failing main from leaving later tests printing into the
            // buffer.
            System.setOut(out);
        }
        assertEquals("RegPramVO [status=0, id=0]", printed.toString().trim());
    }
}
