/*
 * Drives a StateMachine through its picture and video borrow states and records, in one list, each
 * call it makes on a recording CameraView and on a proxy CameraState that logs the name of every
 * method it receives. Each test then compares the list's text with the expected order of those
 * calls.
 */
package com.cjt2325.cameralibrary.state;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** After a photo or a video the machine confirms or resets the screen and goes back to preview. */
@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /**
     * JUnit makes a new test object for each test method, so this list and the machine below start
     * empty in each test.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Calls on the view are logged as "confirm n" or "reset n". An entry "preview X" means the
     * machine passed call X on to the proxy CameraState.
     */
    private final StateMachine machine = new StateMachine(new StateMachine.CameraView() {
        @Override
        public void resetState(int type) {
            seen.add("reset " + type);
        }

        @Override
        public void confirmState(int type) {
            seen.add("confirm " + type);
        }
    }, (CameraState) Proxy.newProxyInstance(CameraState.class.getClassLoader(), new Class<?>[]{CameraState.class},
            (proxy, method, args) -> seen.add("preview " + method.getName())));

    @Test
    public void aPictureIsConfirmedAndAVideoRetakenThenThePreviewHasTheEvents() {
        machine.setState(new BorrowPictureState(machine));
        machine.onZoom(2f, 1);
        machine.onConfirm();
        machine.onConfirm();

        machine.setState(new BorrowVideoState(machine));
        machine.onCancel();
        machine.onRetake(null, 1f);
        machine.onRetake(null, 1f);

        // Seven calls give four entries. The calls missing from the list reached neither the view
        // nor the proxy.
        assertEquals("[confirm 1, preview onConfirm, reset 2, preview onRetake]", seen.toString());
    }

    @Test
    public void focusAndRetakeOfAPictureRestartThePreview() {
        machine.setState(new BorrowPictureState(machine));
        machine.onFocus(null, 1f);
        machine.onError("x");
        machine.setState(new BorrowPictureState(machine));
        machine.onRetake(null, 1f);
        machine.onCancel();
        // After onError a fresh picture state is set, so the "reset 1" entry comes from that new
        // state.
        assertEquals("[preview onError, reset 1, preview onCancel]", seen.toString());
    }
}
