/*
 * Runs the exercise player activity with a two-action workout and advances the paused main looper
 * by hand, so timers fire exactly as many seconds as each test asks. Each test builds the Player
 * subclass through start(). click() and idle() then push time forward and run whatever a tap
 * posted. Assertions read state straight off the activity's currentFragment and
 * exerciseController, which is how the test follows the swaps between ready, action, rest and info
 * screens and the exit and sound dialogs.
 */
package app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import exercise.ExerciseVo;
import plan.WorkoutSource;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import util.ActionCounter;
import workout.progress.ActionSession;

@RunWith(RobolectricTestRunner.class)
public class ExercisePlayerTest {

    /** The player as a workout screen runs it: two counted actions, the first followed by 15 s of rest. */
    public static class Player extends ExerciseActivity {
        /**
         * Set once any step change reports finished and never cleared by |=, so a later step
         * cannot hide that the run ended.
         */
        boolean finished;

        @Override
        protected ActionSession createController() {
            final ArrayList<ActionListVo> actions = new ArrayList<>();
            HashMap<Integer, ExerciseVo> exercises = new HashMap<>();
            for (int id = 1; id <= 2; id++) {
                ActionListVo action = new ActionListVo();
                action.actionId = id;
                action.time = 10;
                action.rest = id == 1 ? 15 : 0;
                actions.add(action);
                ExerciseVo vo = new ExerciseVo();
                vo.id = id;
                vo.name = "exercise " + id;
                exercises.put(id, vo);
            }
            final WorkoutVo workout = new WorkoutVo(7, actions, null, exercises);
            return ActionSession.create(this, new WorkoutSource() {
                @Override
                public WorkoutVo getWorkout() {
                    return workout;
                }
            });
        }

        @Override
        protected void onStepChanged(boolean finished) {
            this.finished |= finished;
        }
    }

    private Player player;
    private ActivityController<Player> controller;

    @After
    public void closePlayer() {
        // The event bus and the player's clock outlive a test: the player lets go of both.
        player.finish();
        controller.destroy();
    }

    private Player start() {
        controller = Robolectric.buildActivity(Player.class).setup();
        player = controller.get();
        // A zero duration still runs tasks already due, so the first screen is attached before a
        // test reads currentFragment.
        idle(Duration.ZERO);
        return player;
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    @Test
    public void readyCountdownTicksThenStartsTheAction() {
        start();
        ReadyScreen ready = (ReadyScreen) player.currentFragment;
        assertEquals("Ready", ready.getTag());
        assertEquals("exercise 1", ((TextView) player.findViewById(R.id.ready_subtitle_text)).getText().toString());

        // Three seconds of ticks from a start of 10 leave 7.
        idle(Duration.ofSeconds(3));
        assertEquals(7, ready.remainingTime);

        // Paused by the user, the countdown drops the ticks.
        click(R.id.play_pause_button);
        idle(Duration.ofSeconds(2));
        assertEquals(7, ready.remainingTime);
        click(R.id.play_pause_button);

        // With 7 ticks left, 8 seconds are enough for the countdown to reach zero and swap in the
        // action screen.
        idle(Duration.ofSeconds(8));
        assertTrue(player.currentFragment instanceof DoActionFragment);
        assertEquals("DoAction", player.currentFragment.getTag());
    }

    @Test
    public void readyCountdownRecreatedUnderTheSoundDialogEndsWhenItsTicksRunOut() {
        start();
        idle(Duration.ofSeconds(4));
        // This opens the sound dialog. The countdown recreated under it still ends on its own: 4 s
        // in leaves 6 ticks, and the 7 s after recreate cover them.
        click(R.id.btn_exit2);

        controller.recreate();
        player = controller.get();
        idle(Duration.ofSeconds(7));

        assertTrue(player.currentFragment instanceof DoActionFragment);
    }

    @Test
    public void doneActionRestsForThePreviousActionsRestThenPlaysTheNext() {
        start();
        click(R.id.replay_icon);
        idle(Duration.ofSeconds(4));
        click(R.id.finish_button);

        // Finishing action 1 shows the rest screen with action 1's 15 s, while the index already
        // points at the next action. The 4 s played before finish_button are the exercise time so
        // far.
        RestFragment rest = (RestFragment) player.currentFragment;
        assertEquals(1, player.exerciseController.getActionIndex());
        assertEquals(15, rest.totalRestTime);
        assertEquals(4, player.exerciseController.getExerciseTime());

        // Skipping rest after 5 s records 5 as rest time and brings up action 2, titled with its
        // name, " x ", and its time of 10.
        idle(Duration.ofSeconds(5));
        click(R.id.next_button);
        assertEquals(5, player.exerciseController.getRestTime());
        assertTrue(player.currentFragment instanceof DoActionFragment);
        assertEquals("exercise 2 x 10", ((TextView) player.findViewById(R.id.name_text)).getText().toString());
    }

    @Test
    public void finishingTheLastActionRecordsTheRun() {
        start();
        click(R.id.replay_icon);
        idle(Duration.ofSeconds(1));
        click(R.id.finish_button);
        click(R.id.next_button);
        idle(Duration.ofSeconds(6));
        click(R.id.finish_button);

        // One second on action 1, no rest taken, then six on action 2 give an exercise time of 1 +
        // 6 = 7. The index stays at 1, the last action.
        assertTrue(player.finished);
        assertEquals(1, player.exerciseController.getActionIndex());
        assertEquals(7, player.exerciseController.getExerciseTime());
    }

    @Test
    public void addedRestGrowsBothTimesAndWarnsPastTheLimit() {
        start();
        click(R.id.replay_icon);
        idle(Duration.ofSeconds(1));
        click(R.id.finish_button);
        RestFragment rest = (RestFragment) player.currentFragment;
        // Three earlier additions are preset, so this click is the fourth. It grows both rest
        // times by 20, from 15 to 35, hides the add button, raises the count to 4 and shows the
        // limit toast.
        ActionCounter.setCount(player, 3);

        click(R.id.add_rest_time_text);

        assertEquals(35, rest.totalRestTime);
        assertEquals(35, rest.currRestTime);
        assertFalse(player.findViewById(R.id.add_rest_time_text).isShown());
        assertEquals(4, ActionCounter.getCount(player));
        assertEquals(player.getString(R.string.exercise_add_rest_limit_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quittingFromTheExitDialogClosesThePlayer() {
        start();
        // Back opens the exit dialog instead of closing. The dialog is found by its fragment tag
        // once the looper has run the transaction.
        player.onBackPressed();
        idle(Duration.ZERO);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                player.getSupportFragmentManager().findFragmentByTag("DialogExit");

        dialog.getDialog().findViewById(R.id.quit_button).performClick();
        idle(Duration.ZERO);

        assertTrue(player.isFinishing());
    }

    @Test
    public void infoScreenHoldsTheCountdownUntilClosed() {
        start();
        ReadyScreen ready = (ReadyScreen) player.currentFragment;
        idle(Duration.ofSeconds(2));

        // After 2 s the countdown is at 8. While the info screen shows, it holds there, so 3 more
        // seconds leave it at 8.
        click(R.id.back_view);
        assertTrue(player.currentFragment instanceof InfoScreen);
        assertEquals("exercise 1 x 10", ((TextView) player.findViewById(R.id.info_title_text)).getText().toString());
        idle(Duration.ofSeconds(3));
        assertEquals(8, ready.remainingTime);

        // Closing the info screen brings back the same ReadyScreen instance, and its countdown
        // resumes: one more second takes it to 7.
        click(R.id.primary_button);
        assertEquals(ready, player.currentFragment);
        idle(Duration.ofSeconds(1));
        assertEquals(7, ready.remainingTime);
    }

    @Test
    public void goingBackFromTheSecondActionRestsTheDefaultBeforeTheFirst() {
        start();
        click(R.id.replay_icon);
        idle(Duration.ofSeconds(1));
        click(R.id.finish_button);
        click(R.id.next_button);
        idle(Duration.ofSeconds(1));

        // The 30 s here matches neither action's own rest (15 and 0), so going back rests for a
        // value that does not come from the workout.
        click(R.id.previous_text_button);

        assertEquals(0, player.exerciseController.getActionIndex());
        assertEquals(30, ((RestFragment) player.currentFragment).totalRestTime);
    }

    @Test
    public void mutingAllInTheSoundDialogSilencesVoiceAndCoachAndUnmutingPutsThemBack() {
        start();
        click(R.id.btn_exit2);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.appcompat.widget.SwitchCompat sound = dialog.findViewById(R.id.sound_switch);
        androidx.appcompat.widget.SwitchCompat voice = dialog.findViewById(R.id.voice_switch);
        androidx.appcompat.widget.SwitchCompat coach = dialog.findViewById(R.id.coach_switch);

        // The switches write through to TtsPreferences as they change, so the preferences read
        // right after setChecked with no looper run.
        sound.setChecked(true);
        assertTrue(app.tts2.TtsPreferences.INSTANCE.isAllSoundMuted());
        assertFalse(voice.isChecked() || coach.isChecked());
        assertTrue(app.tts2.TtsPreferences.INSTANCE.isSpeakerMute());

        sound.setChecked(false);
        assertTrue(voice.isChecked() && coach.isChecked());
        assertFalse(app.tts2.TtsPreferences.INSTANCE.isVoiceMute() || app.tts2.TtsPreferences.INSTANCE.isSpeakerMute());
    }
}
