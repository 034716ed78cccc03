/*
 * Edits a single alarm through one screen. The host activity's intent supplies an id under "GET",
 * which is looked up in AlarmLab, or a new alarm at the current time is built when the id is
 * empty. The alarm is kept in the static field mAlarm, and most view handlers write each change
 * into it straight away. These views cover the time, the seven repeat-day toggles, the repeat,
 * snooze and vibrate switches, the challenge spinners, the picture, and three exclusive sound
 * sources: system tones, device audio from MediaStore, and files in a recordings folder. Each
 * sound pick replaces the shared preview player mp and plays it for up to five seconds. The Done
 * menu item copies the spinner positions and chosen sound into the alarm, schedules it, then adds
 * or updates it in AlarmLab and finishes the activity.
 */
package com.lorvirio.alarmx.smartalarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

/**
 * To change behaviour of the alarm, such
 * as repeating/time, from its settings
 */
public class AlarmSettingsFragment1 extends Fragment {
    public static final String TAG = "AlarmSettings";
    /**
     * Fragment-manager tag used when the time picker dialog is shown from the time label.
     */
    public static final String DIALOG_TIME = "DialogTime";
    /**
     * Request code the time picker sends back through setTargetFragment; onActivityResult copies
     * the returned hour and minute into mAlarm when it sees this code.
     */
    public static final int REQUEST_TIME = 0;
    /**
     * Request code passed when the test button starts AlarmMathActivity for a result.
     */
    public static final int REQUEST_TEST = 1;
    /**
     * Shows mAlarm's formatted time and opens the time picker when tapped.
     */
    public TextView mTime;
    static public String text;
    /**
     * The seven day toggles, Sunday to Saturday, map in order to characters 0 to 6 of mRepeat.
     */
    public ToggleButton mRSunTButton;
    public ToggleButton mRMonTButton;
    public ToggleButton mRTueTButton;
    public ToggleButton mRWedTButton;
    public ToggleButton mRThuTButton;
    public ToggleButton mRFriTButton;
    public ToggleButton mRSatTButton;
    public Switch mRepeatSwitch;
    /**
     * Alarm built by the test button and added to AlarmLab so the test activity can load it by id;
     * it is never scheduled here.
     */
    public Alarm mTestAlarm;
    /**
     * Set only when no id was supplied and a fresh Alarm was made; Done then adds instead of
     * updating, and Delete skips AlarmLab entirely.
     */
    public boolean mAdd = false;
    /**
     * Repeat days as a T/F string, one character per day starting with Sunday
     */
    public String mRepeat;
    /**
     * The spinners are static so the static getters can return them without an instance; each call
     * to onCreateView overwrites them with that view's widgets.
     */
    public static Spinner mToneSpinner;
    public static Spinner mAudioSpinner;
    public static Spinner mRecordedAudioSpinner;
    public static Spinner mDifficultySpinner;
    public static Spinner mDifficultySpinner1;
    public Switch mVibrateSwitch;
    public static Switch snooze1;
    public static RadioGroup rGroup;
    /**
     * Id string read from the intent extra "GET"; an empty string selects the new-alarm path in
     * onCreateView.
     */
    public String mId;
    public static String text1;
    public MediaPlayer mPlayer;
    /**
     * Adapter most recently built for the gallery or recording spinner, replaced each time the
     * matching radio button is checked.
     */
    public SpinAdapter adapter;
    public AudioManager audio;
    public int CODE_WRITE_SETTINGS_PERMISSION = 1;
    public LinearLayout alarmimage;
    public static int image_id;
    /**
     * File path of the picked picture, as resolved by getPath; Done and the test button copy it
     * into their alarms, and it is static so it stays set across instances.
     */
    public static String picturePath;
    public ImageView imagepath;
    public String fileUri;
    /**
     * The alarm being edited, shared by every handler in this fragment; the handlers mutate it in
     * place and Done persists it.
     */
    public static Alarm mAlarm;
    /**
     * Request code for the image picker; onActivityResult resolves the returned picture when it
     * sees this value.
     */
    public static final int GALLERY_IMAGE_PICK = 1;
    /**
     * Containers for the three sound sources; the radio group keeps exactly one of them visible.
     */
    public LinearLayout tonespinnerlayout;
    public LinearLayout audiospinnerlayout;
    public LinearLayout recordedspinerlayout;
    /**
     * Intent extra "cancel"; when it equals "cancel" the options menu hides the delete item.
     */
    public String cancel;
    public ProgressDialog progressDialog;

    /**
     * Device audio list with a "Select" placeholder inserted at index 0, so gallery spinner
     * positions index straight into it and position 0 means no gallery sound.
     */
    public ArrayList<AudioModel> galleryItemspath = new ArrayList<>();
    /**
     * Files from the recordings folder, with a "Record new Audio" entry appended last each time
     * the Recording option is checked.
     */
    public ArrayList<AudioModel> recordingItemspath1 = new ArrayList<>();
    /**
     * Current preview player; every sound pick releases the previous one and stores a new player
     * here before preparing it.
     */
    public MediaPlayer mp;
    public int index = 0;
    public int mGalleryCount = 0;
    public int mGalleryInitializedCount = 0;
    /**
     * Button shown instead of the recordings spinner when the folder has no files; tapping it
     * opens WakeUpActivity.
     */
    public ImageView recodNewAudio;

    public static Spinner getToneSpinner() {
        return mToneSpinner;
    }

    public static Spinner getDifficultySpinner() {
        return mDifficultySpinner;
    }

    public static Switch getSnoozeSwitch() {
        return snooze1;
    }

    /**
     * Static accessors that take the fragment let the anonymous listeners below reach instance
     * fields through AlarmSettingsFragment1.this.
     */
    public static String getRepeat(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.mRepeat;
    }

    public static ToggleButton getRepeatSunButton(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.mRSunTButton;
    }

    /**
     * Opens the system picker for external images; the chosen item comes back to onActivityResult
     * with GALLERY_IMAGE_PICK. If starting the picker throws, the message is shown in a long toast
     * and logged.
     */
    private void browseImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Log.w("ImageAddressOnClick pr", "" + fileUri);
            startActivityForResult(intent, GALLERY_IMAGE_PICK);
        } catch (Exception e) {
            Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(), e.getMessage() + "ye show hora h", Toast.LENGTH_LONG).show();
            Log.e(e.getClass().getName(), e.getMessage(), e);
        }
    }

    public static LinearLayout getAlarmImage(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.alarmimage;
    }

    public static MediaPlayer getPreviewPlayer(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.mp;
    }

    public static LinearLayout getToneSpinnerLayout(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.tonespinnerlayout;
    }

    public static LinearLayout getAudioSpinnerLayout(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.audiospinnerlayout;
    }

    public static LinearLayout getRecordedSpinnerLayout(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.recordedspinerlayout;
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. When the
     * query returns no cursor, no rows or a null value, the literal "Not found" is returned
     * instead of null, so callers always get a string.
     */
    public static String getPath(Context context, Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // The cursor is closed whether or not a row was found, but only after the value has been
        // read from it.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (result == null) {
            result = "Not found";
        }
        return result;
    }
    /**
     * Lists every audio row in external MediaStore, in whatever order the provider returns, since
     * no sort order is given. A null cursor yields an empty list rather than null.
     */
    private ArrayList<AudioModel> getAllAudioFromDevice(final Context context) {

        final ArrayList<AudioModel> tempAudioList = new ArrayList<>();
        final Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.ArtistColumns.ARTIST};
        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                AudioModel audioModel = new AudioModel();
                String path = c.getString(0);
                String album = c.getString(1);
                String artist = c.getString(2);
                // Display name is the text after the last slash; for example
                // "/storage/emulated/0/Music/song.mp3" gives "song.mp3".
                String name = path.substring(path.lastIndexOf("/") + 1);
                audioModel.setaName(name);
                audioModel.setaAlbum(album);
                audioModel.setaArtist(artist);
                audioModel.setaPath(path);

                Log.e("Name :" + name, " Album :" + album);
                Log.e("Path :" + path, " Artist :" + artist);

                tempAudioList.add(audioModel);
            }
            c.close();
        }

        return tempAudioList;
    }
    /**
     * Scans the "MyFolder" directory under external storage for regular files of any extension,
     * without descending into subfolders; a missing folder or a failed listing gives an empty
     * list.
     */
    private ArrayList<AudioModel> getAllRecordingFromDevice(final Context context) {
        final ArrayList<AudioModel> tempAudioList = new ArrayList<>();
        File sd = Environment.getExternalStorageDirectory();
        File directory = new File(sd.getAbsolutePath() + "/MyFolder/");
        if(directory.exists() && directory.listFiles() != null) {
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    String name = file.getName();
                    String path = file.getAbsolutePath();
                    AudioModel audioModel = new AudioModel();
                    audioModel.setaName(name);
                    audioModel.setaPath(path);
                    tempAudioList.add(audioModel);
                }
            }
        }
        return tempAudioList;
    }
    /**
     * Recursively gathers files ending in ".mp3" under rootPath as maps with "file_path" and
     * "file_name". Any exception, including the one thrown when listFiles returns null, makes the
     * call return null. A subfolder that returns null stops the loop, leaving only what was
     * gathered so far; each subfolder is scanned twice, once for the check and once to add.
     */
    private ArrayList<HashMap<String, String>> getPlayList(String rootPath) {
        ArrayList<HashMap<String, String>> fileList = new ArrayList<>();

        try {
            File rootFolder = new File(rootPath);
            File[] files = rootFolder.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    if (getPlayList(file.getAbsolutePath()) != null) {
                        fileList.addAll(getPlayList(file.getAbsolutePath()));
                    } else {
                        break;
                    }
                } else if (file.getName().endsWith(".mp3")) {
                    HashMap<String, String> song = new HashMap<>();
                    song.put("file_path", file.getAbsolutePath());
                    song.put("file_name", file.getName());
                    fileList.add(song);
                }
            }
            return fileList;
        } catch (Exception e) {
            return null;
        }

    }
    /**
     * Same recursive walk as getPlayList, matching ".3gp" names instead; the suffix test is
     * case-sensitive, so ".3GP" is skipped.
     */
    private ArrayList<HashMap<String, String>> getRecordingPlayList(String rootPath) {
        ArrayList<HashMap<String, String>> fileList = new ArrayList<>();

        try {
            File rootFolder = new File(rootPath);
            File[] files = rootFolder.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    if (getRecordingPlayList(file.getAbsolutePath()) != null) {
                        fileList.addAll(getRecordingPlayList(file.getAbsolutePath()));
                    } else {
                        break;
                    }
                } else if (file.getName().endsWith(".3gp")) {
                    HashMap<String, String> song = new HashMap<>();
                    song.put("file_path", file.getAbsolutePath());
                    song.put("file_name", file.getName());
                    fileList.add(song);
                }
            }
            return fileList;
        } catch (Exception e) {
            return null;
        }

    }

    public static SpinAdapter getAdapter(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.adapter;
    }

    public static ArrayList getGalleryItemsPath(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.galleryItemspath;
    }
    public static ArrayList getRecordingItemsPath(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.recordingItemspath1;
    }

    public static ToggleButton getRepeatMonButton(AlarmSettingsFragment1 alarm_settings){
        return alarm_settings.mRMonTButton;
    }
    public static ImageView getRecordNewAudioView(AlarmSettingsFragment1 alarm_settings){
        return alarm_settings.recodNewAudio;
    }
    public static Switch getVibrateSwitch(AlarmSettingsFragment1 alarm_settings){
        return alarm_settings.mVibrateSwitch;
    }
    public static void launchBrowseImage(AlarmSettingsFragment1 alarm_settings){
        alarm_settings.browseImage();
    }
    /**
     * Takes no arguments; the fragment reads its alarm id and the "cancel" flag from the host
     * activity's intent instead.
     */
    public static AlarmSettingsFragment1 newInstance() {
        return new AlarmSettingsFragment1();
    }
    public static Uri[] getAlarmTones(AlarmSettingsFragment1 alarm_settings){
        return alarm_settings.mAlarmTones;
    }
    public static Alarm getTestAlarm(AlarmSettingsFragment1 alarm_settings){
        return alarm_settings.mTestAlarm;
    }
    /**
     * One URI per tone cursor row, indexed like the tone spinner; stays null when the device
     * reports no alarm, notification or ringtone sounds.
     */
    public Uri[] mAlarmTones;
    public static ToggleButton getRepeatTueButton(AlarmSettingsFragment1 alarm_settings){return  alarm_settings.mRTueTButton; }
    public static ToggleButton getRepeatWedButton(AlarmSettingsFragment1 alarm_settings){return  alarm_settings.mRWedTButton; }
    public static ToggleButton getRepeatThuButton(AlarmSettingsFragment1 alarm_settings){ return alarm_settings.mRThuTButton; }
    /**
     * Marks the alarm on and attaches the picture path only when scheduling reports success,
     * otherwise marks it off; Done calls it before saving so the stored alarm carries that state.
     */
    private void scheduleAndMessage() {
        if (mAlarm.scheduleAlarm(getActivity())) {
            mAlarm.setIsOn(true);
            mAlarm.setImagpath(picturePath);
        } else {
            mAlarm.setIsOn(false);
        }
    }
    public static ToggleButton getRepeatFriButton(AlarmSettingsFragment1 alarm_settings){ return  alarm_settings.mRFriTButton; }
    public static ToggleButton getRepeatSatButton(AlarmSettingsFragment1 alarm_settings){return alarm_settings.mRSatTButton; }
    public static Switch getRepeatSwitch(AlarmSettingsFragment1 alarm_settings) {
        return alarm_settings.mRepeatSwitch;
    }
    public static Spinner getAudioSpinner() {
        return mAudioSpinner;
    }
    public static Spinner getRecordedAudioSpinner() {
        return mRecordedAudioSpinner;
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored. A time result updates
     * mAlarm's hour and minute and refreshes the label; missing extras fall back to 0. An image
     * result stores the resolved path and previews it in the image view.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TIME) {
            /**connect this fragment with time */
            int hour = intent.getIntExtra(TimePickerFragment.EXTRA_HOUR, 0);
            int minute = intent.getIntExtra(TimePickerFragment.EXTRA_MINUTE, 0);
            mAlarm.setHour(hour);
            mAlarm.setMinute(minute);
            mTime.setText(mAlarm.getFormatTime());
            return;
        }
        if (requestCode == GALLERY_IMAGE_PICK ) {

            if (intent != null) {
                Uri selectedImage = intent.getData();
                picturePath = getPath(Objects.requireNonNull(getActivity()).getApplicationContext(), selectedImage);
                // When getPath fails this parses the text "Not found", which the image view is
                // then given as its URI.
                imagepath.setImageURI(Uri.parse(picturePath));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the delete and done items would not be inflated and onOptionsItemSelected
        // would not be called for them.
        setHasOptionsMenu(true);

    }

    /**
     * With no "cancel" extra the delete item keeps the visibility set in the menu resource;
     * otherwise it is hidden for "cancel" and shown for any other value.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.alarm_settings_menu, menu);
        MenuItem deleteItem = menu.findItem(R.id.fragment_settings_delete);
        if (cancel != null) {
            if (cancel.equals("cancel")) {
                deleteItem.setVisible(false);
            } else {
                deleteItem.setVisible(true);
            }
        }
    }

    @SuppressLint({"SetTextI18n", "CutPasteId"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen, loads or creates mAlarm, binds every control to it and installs the
        // listeners. Each listener then writes into the shared alarm, and the options menu saves
        // the result.
        View v = inflater.inflate(R.layout.fragment_alarm_settings, container, false);
        Switch flash = v.findViewById(R.id.settings_volume_switch);
        Button browse = v.findViewById(R.id.browse);
        snooze1 = v.findViewById(R.id.snooze);
        alarmimage = v.findViewById(R.id.alarmimage);
        recodNewAudio = v.findViewById(R.id.recordNewAudio);
        int pos;
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mId = extras.getString("GET");
        }
        Intent intent = getActivity().getIntent();
        cancel = intent.getStringExtra("cancel");
        AlarmLab alarmLab = AlarmLab.get(getActivity());
        // A non-empty id must be in UUID form, since UUID.fromString throws on anything else.
        if (!mId.isEmpty()) {
            mAlarm = alarmLab.getAlarm(UUID.fromString(mId));
        } else {
            mAlarm = new Alarm();
            // A new alarm starts at the current time, for example 14:05 if the screen opens then,
            // and is only stored when Done is chosen.
            Calendar now = Calendar.getInstance();
            mAlarm.setHour(now.get(Calendar.HOUR_OF_DAY));
            mAlarm.setMinute(now.get(Calendar.MINUTE));
            mAdd = true;
        }
        // After recreation, the time, repeat days and weekly flag written by onSaveInstanceState
        // replace the values just loaded, so those unsaved edits survive; other edits are not in
        // the bundle.
        if (savedInstanceState != null) {
            mAlarm.setHour(savedInstanceState.getInt("hour", 0));
            mAlarm.setMinute(savedInstanceState.getInt("minute", 0));
            mAlarm.setRepeatDays(savedInstanceState.getString("repeat"));
            mAlarm.setRepeat(savedInstanceState.getBoolean("repeatweekly"));
        }
        // Working copy of the repeat string; it must have at least seven characters, because the
        // toggles below read indexes 0 to 6.
        mRepeat = mAlarm.getRepeat();

        tonespinnerlayout = v.findViewById(R.id.tonespinner);
        audiospinnerlayout = v.findViewById(R.id.audiospinner);
        recordedspinerlayout = v.findViewById(R.id.recordspinner);
        mAudioSpinner = v.findViewById(R.id.settings_audio_spinner);
        mRecordedAudioSpinner = v.findViewById(R.id.settings_record_spinner);
        mTime = v.findViewById(R.id.settings_time);
        imagepath = v.findViewById(R.id.imagepath);
        // An image already stored on the alarm is previewed, and the preview is left empty when
        // none is stored.
        if (mAlarm.getImagpath() != null) {
            imagepath.setImageURI(Uri.parse(mAlarm.getImagpath()));
        }
        mTime.setText(mAlarm.getFormatTime());
        // Opens the picker seeded with the alarm's time and targets this fragment, so the chosen
        // time returns through onActivityResult with REQUEST_TIME.
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                TimePickerFragment dialog = TimePickerFragment.newInstance(mAlarm.getHour(), mAlarm.getMinute());
                dialog.setTargetFragment(AlarmSettingsFragment1.this, REQUEST_TIME);
                dialog.show(Objects.requireNonNull(fm), DIALOG_TIME);
            }
        });

        mRSunTButton = v.findViewById(R.id.set_repeat_sun);
        mRSunTButton.setChecked(mRepeat.charAt(0) == 'T');
        mRSunTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is set from the old character before the string changes, so its
                // checked state ends equal to the new value; for example "FTFFFFF" with Sunday
                // tapped gives checked true and "TTFFFFF", which is then written to the alarm.
                getRepeatSunButton(AlarmSettingsFragment1.this).setChecked(getRepeat(AlarmSettingsFragment1.this).charAt(0) != 'T');
                StringBuilder stringBuilder = new StringBuilder(getRepeat(AlarmSettingsFragment1.this));
                if (getRepeat(AlarmSettingsFragment1.this).charAt(0) == 'T') {
                    stringBuilder.setCharAt(0, 'F');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                } else {
                    stringBuilder.setCharAt(0, 'T');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                }

            }
        });
        // Monday uses index 1 and flips it exactly as the Sunday handler flips index 0.
        mRMonTButton = v.findViewById(R.id.set_repeat_mon);
        mRMonTButton.setChecked(mRepeat.charAt(1) == 'T');
        mRMonTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepeatMonButton(AlarmSettingsFragment1.this).setChecked(getRepeat(AlarmSettingsFragment1.this).charAt(1) != 'T');
                StringBuilder stringBuilder = new StringBuilder(getRepeat(AlarmSettingsFragment1.this));
                if (getRepeat(AlarmSettingsFragment1.this).charAt(1) == 'T') {
                    stringBuilder.setCharAt(1, 'F');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                } else {
                    stringBuilder.setCharAt(1, 'T');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                }
            }
        });
        // Tuesday uses index 2, with the same flip-and-write handling.
        mRTueTButton = v.findViewById(R.id.set_repeat_tue);
        mRTueTButton.setChecked(mRepeat.charAt(2) == 'T');
        mRTueTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepeatTueButton(AlarmSettingsFragment1.this).setChecked(getRepeat(AlarmSettingsFragment1.this).charAt(2) != 'T');
                StringBuilder stringBuilder = new StringBuilder(getRepeat(AlarmSettingsFragment1.this));
                if (getRepeat(AlarmSettingsFragment1.this).charAt(2) == 'T') {
                    stringBuilder.setCharAt(2, 'F');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                } else {
                    stringBuilder.setCharAt(2, 'T');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                }
            }
        });
        // Wednesday uses index 3, with the same flip-and-write handling.
        mRWedTButton = v.findViewById(R.id.set_repeat_wed);
        mRWedTButton.setChecked(mRepeat.charAt(3) == 'T');
        mRWedTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepeatWedButton(AlarmSettingsFragment1.this).setChecked(getRepeat(AlarmSettingsFragment1.this).charAt(3) != 'T');
                StringBuilder stringBuilder = new StringBuilder(getRepeat(AlarmSettingsFragment1.this));
                if (getRepeat(AlarmSettingsFragment1.this).charAt(3) == 'T') {
                    stringBuilder.setCharAt(3, 'F');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                } else {
                    stringBuilder.setCharAt(3, 'T');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                }
            }
        });
        // Thursday uses index 4, with the same flip-and-write handling.
        mRThuTButton = v.findViewById(R.id.set_repeat_thu);
        mRThuTButton.setChecked(mRepeat.charAt(4) == 'T');
        mRThuTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepeatThuButton(AlarmSettingsFragment1.this).setChecked(getRepeat(AlarmSettingsFragment1.this).charAt(4) != 'T');
                StringBuilder stringBuilder = new StringBuilder(getRepeat(AlarmSettingsFragment1.this));
                if (getRepeat(AlarmSettingsFragment1.this).charAt(4) == 'T') {
                    stringBuilder.setCharAt(4, 'F');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                } else {
                    stringBuilder.setCharAt(4, 'T');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                }
            }
        });
        // Friday uses index 5, with the same flip-and-write handling.
        mRFriTButton = v.findViewById(R.id.set_repeat_fri);
        mRFriTButton.setChecked(mRepeat.charAt(5) == 'T');
        mRFriTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepeatFriButton(AlarmSettingsFragment1.this).setChecked(getRepeat(AlarmSettingsFragment1.this).charAt(5) != 'T');
                StringBuilder stringBuilder = new StringBuilder(getRepeat(AlarmSettingsFragment1.this));
                if (getRepeat(AlarmSettingsFragment1.this).charAt(5) == 'T') {
                    stringBuilder.setCharAt(5, 'F');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                } else {
                    stringBuilder.setCharAt(5, 'T');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                }
            }
        });
        // Saturday uses index 6, the last character the string must hold.
        mRSatTButton = v.findViewById(R.id.set_repeat_sat);
        mRSatTButton.setChecked(mRepeat.charAt(6) == 'T');
        mRSatTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepeatSatButton(AlarmSettingsFragment1.this).setChecked(getRepeat(AlarmSettingsFragment1.this).charAt(6) != 'T');
                StringBuilder stringBuilder = new StringBuilder(getRepeat(AlarmSettingsFragment1.this));
                if (getRepeat(AlarmSettingsFragment1.this).charAt(6) == 'T') {
                    stringBuilder.setCharAt(6, 'F');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                } else {
                    stringBuilder.setCharAt(6, 'T');
                    mRepeat = stringBuilder.toString();
                    mAlarm.setRepeatDays(getRepeat(AlarmSettingsFragment1.this));
                }
            }
        });

        mRepeatSwitch = v.findViewById(R.id.settings_repeat_switch);
        mRepeatSwitch.setChecked(mAlarm.isRepeat());
        mRepeatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is set from the negated model value, and then the model is flipped,
                // so the view always ends matching mAlarm rather than its own click toggle.
                getRepeatSwitch(AlarmSettingsFragment1.this).setChecked(!mAlarm.isRepeat());
                mAlarm.setRepeat(!mAlarm.isRepeat());
            }
        });

        snooze1.setChecked(mAlarm.isSnooze());
        snooze1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the repeat switch: the view is set from the negated model, then
                // snooze in mAlarm is flipped.
                getSnoozeSwitch().setChecked(!mAlarm.isSnooze());
                mAlarm.setSnooze(!mAlarm.isSnooze());
            }
        });
        recodNewAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WakeUpActivity.class);
                startActivity(intent);
            }
        });
        // The placeholder is inserted at index 0 so spinner position 0 never names a real file.
        AudioModel audioModel = new AudioModel();
        galleryItemspath = getAllAudioFromDevice(getActivity());
        audioModel.setaName("Select");
        galleryItemspath.add(0,audioModel);
        mToneSpinner = v.findViewById(R.id.settings_tone_spinner);
        ArrayList<String> alarm_tones = new ArrayList<String>();

        // The tone spinner is filled from the ringtone cursor of the first sound type that has any
        // rows.
        RingtoneManager manager = new RingtoneManager(getActivity());
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        int j = cursor.getCount();
        // Falls back from alarm sounds to notification sounds to ringtones, so the list is filled
        // from the first type that has any entries. A RingtoneManager takes its type only before
        // its first query, so each later type gets a new one.
        if (j == 0) {
            manager = new RingtoneManager(getActivity());
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = manager.getCursor();
            j = cursor.getCount();
            if (j == 0) {
                manager = new RingtoneManager(getActivity());
                manager.setType(RingtoneManager.TYPE_RINGTONE);
                cursor = manager.getCursor();
                j = cursor.getCount();
            }
        }

        // A zero count after all three types means the device has no sounds; the user is told with
        // a toast, and mAlarmTones stays null.
        if (j == 0) {
            if (!cursor.moveToFirst()) {
                Toast.makeText(getActivity(), "No sound files available", Toast.LENGTH_SHORT).show();
            }
        }
        if (j != 0) {
            mAlarmTones = new Uri[j];
            String alarm = mAlarm.getAlarmTone();
            // The spinner starts on the entry whose URI text equals the stored tone, or on 0 when
            // nothing matches; for example a stored tone equal to the third row's URI gives pos 2.
            pos = 0;
            // The cursor starts before the first row, so the first moveToNext lands on row 0, and
            // each row fills the URI and title at its own index.
            while (!cursor.isAfterLast() && cursor.moveToNext()) {
                int position = cursor.getPosition();
                mAlarmTones[position] = manager.getRingtoneUri(position);
                alarm_tones.add(manager.getRingtone(position).getTitle(getActivity()));
                if (alarm != null) {

                    if (alarm.equals(mAlarmTones[position].toString())) {
                        pos = position;
                    }
                }
            }
        } else {
            pos = 0;
        }

        // The placeholder keeps the spinner from being blank, but it has no URI in mAlarmTones.
        if (alarm_tones.isEmpty()) {
            alarm_tones.add("Empty");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, alarm_tones);
        mToneSpinner.setAdapter(adapter);
        // Selecting at once, before the listener below is set, keeps the first layout from
        // reporting this preset as a pick that would clear a gallery or recorded sound.
        mToneSpinner.setSelection(pos, false);

        // Challenge choice where position 0 is "Math" and position 1 is "puzzle"; the stored
        // difficulty selects it, and the spinner's position is written back to the alarm.
        mDifficultySpinner = v.findViewById(R.id.settings_math_difficulty_spinner);
        String[] difficulties = {"Math","puzzle"};

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, difficulties);
        mDifficultySpinner.setAdapter(adapter1);
        mDifficultySpinner.setSelection(mAlarm.getDifficulty());
        mAlarm.setDifficulty(mDifficultySpinner.getSelectedItemPosition());
        mDifficultySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picture row is shown only for the first choice and hidden for the second.
                if (position == 0) {
                    getAlarmImage(AlarmSettingsFragment1.this).setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    getAlarmImage(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Image game choice of "None", "image" or "color", stored on the alarm as the position
        // index and written back in the same way.
        mDifficultySpinner1 = v.findViewById(R.id.image_game);
        String[] difficulties1 = {"None","image", "color"};

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, difficulties1);
        mDifficultySpinner1.setAdapter(adapter2);
        mDifficultySpinner1.setSelection(mAlarm.getmImageGame());
        mAlarm.setmImageGame(mDifficultySpinner1.getSelectedItemPosition());
        rGroup = v.findViewById(R.id.radioGroup1);
        RadioButton radioButton = (RadioButton) rGroup.getChildAt(0);
        // System is checked before the listener is attached, so this initial check runs none of
        // the handler's work and the layout's initial visibility stands.
        radioButton.setChecked(true);
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Branches on the button's visible text, so the layout labels must read exactly
                // "System", "Gallery" and "Recording".
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                if (isChecked) {
                    if (checkedRadioButton.getText().equals("System")) {
                        if (getPreviewPlayer(AlarmSettingsFragment1.this) != null && getPreviewPlayer(AlarmSettingsFragment1.this).isPlaying()) {
                            getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                        }
                        // System shows only the tone spinner, stopping any running preview first.
                        getToneSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.VISIBLE);
                        getAudioSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                        getRecordedSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                    } else if (checkedRadioButton.getText().equals("Gallery")) {
                        if (getPreviewPlayer(AlarmSettingsFragment1.this) != null && getPreviewPlayer(AlarmSettingsFragment1.this).isPlaying()) {
                            getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                        }
                        getToneSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                        getAudioSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.VISIBLE);
                        getRecordedSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                        // A fresh adapter over the gallery list is built each time Gallery is
                        // checked.
                        setAdapter(AlarmSettingsFragment1.this, new SpinAdapter(getActivity(), android.R.layout.simple_spinner_item, getGalleryItemsPath(AlarmSettingsFragment1.this)));
                        getAudioSpinner().setAdapter(getAdapter(AlarmSettingsFragment1.this));
                        if (getGalleryItemsPath(AlarmSettingsFragment1.this).isEmpty()) {
                            audioModel.setaName("Empty");
                            getGalleryItemsPath(AlarmSettingsFragment1.this).add(0, audioModel);
                        }
                    } else if (checkedRadioButton.getText().equals("Recording")) {
                        if (getPreviewPlayer(AlarmSettingsFragment1.this) != null && getPreviewPlayer(AlarmSettingsFragment1.this).isPlaying()) {
                            getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                            getPreviewPlayer(AlarmSettingsFragment1.this).release();
                            // a released player must not be stopped again by the spinner listeners
                            setPreviewPlayer(AlarmSettingsFragment1.this, null);
                        }
                        getToneSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                        getRecordedSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.VISIBLE);
                        getAudioSpinnerLayout(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                        AudioModel audioModel = new AudioModel();
                        // Recordings are rescanned on every check, so files added since the last
                        // visit appear in the list.
                        recordingItemspath1 = fetchRecordings(AlarmSettingsFragment1.this,getActivity());
                            // With no files, only the record button is shown; otherwise the
                            // spinner is shown and the button hidden.
                            if (getRecordingItemsPath(AlarmSettingsFragment1.this).size() == 0) {
                                getRecordedAudioSpinner().setVisibility(View.GONE);
                                getRecordNewAudioView(AlarmSettingsFragment1.this).setVisibility(View.VISIBLE);
                            } else {
                                getRecordedAudioSpinner().setVisibility(View.VISIBLE);
                                getRecordNewAudioView(AlarmSettingsFragment1.this).setVisibility(View.GONE);
                            }
                            audioModel.setaName("Record new Audio");
                            // The action entry goes last, so with two recordings, positions 0 and
                            // 1 are files and position 2 opens the recorder.
                            getRecordingItemsPath(AlarmSettingsFragment1.this).add(getRecordingItemsPath(AlarmSettingsFragment1.this).size(), audioModel);
                        setAdapter(AlarmSettingsFragment1.this, new SpinAdapter(getActivity(), android.R.layout.simple_spinner_item, getRecordingItemsPath(AlarmSettingsFragment1.this)));
                        getRecordedAudioSpinner().setAdapter(getAdapter(AlarmSettingsFragment1.this));
                    }
                }
            }
        });


        mVibrateSwitch = v.findViewById(R.id.settings_vibrate_switch);
        mVibrateSwitch.setChecked(mAlarm.isVibrate());
        mVibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same view-follows-model pattern as the other switches, applied to vibrate.
                getVibrateSwitch(AlarmSettingsFragment1.this).setChecked(!mAlarm.isVibrate());
                mAlarm.setVibrate(!mAlarm.isVibrate());
            }
        });

        Button testButton = v.findViewById(R.id.settings_test_button);
        // Opens the image picker, whose result sets picturePath.
        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBrowseImage(AlarmSettingsFragment1.this);
            }
        });

        mToneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every tone pick first releases the previous preview player, then plays the tone
                // at the spinner's current position from mAlarmTones.
                if (getPreviewPlayer(AlarmSettingsFragment1.this) != null) {
                    // only a playing preview can be stopped; one that failed to load is released
                    if (getPreviewPlayer(AlarmSettingsFragment1.this).isPlaying()) {
                        getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                    }
                    getPreviewPlayer(AlarmSettingsFragment1.this).release();
                }
                try {
                    // The new player is stored in mp before use, so the delayed stop and later
                    // picks act on it.
                    mp = new MediaPlayer();
                    mp.setDataSource(Objects.requireNonNull(getActivity()),
                            Uri.parse(getAlarmTones(AlarmSettingsFragment1.this)[getToneSpinner().getSelectedItemPosition()].toString()));
                    if (position == 0) {
                        getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                    }
                    getPreviewPlayer(AlarmSettingsFragment1.this).prepare();
                    getPreviewPlayer(AlarmSettingsFragment1.this).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Handler is built on this thread's looper, and after 5000 ms it stops
                // whichever player mp holds then; an exception there, such as from a released
                // player, is printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 5000);
                // Picking a system tone clears the gallery and recorded paths, keeping the three
                // sources exclusive. The preset selection made in onCreateView is not a pick.
                if (getAlarmTones(AlarmSettingsFragment1.this)[getToneSpinner().getSelectedItemPosition()].toString() != null){
                    mAlarm.setAudiopath(null);
                    mAlarm.setRecordedpath(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAudioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same preview cycle as the tone spinner, with the file path taken from the
                // gallery entry at the picked position.
                if (getPreviewPlayer(AlarmSettingsFragment1.this) != null) {
                    // only a playing preview can be stopped; one that failed to load is released
                    if (getPreviewPlayer(AlarmSettingsFragment1.this).isPlaying()) {
                        getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                    }
                    getPreviewPlayer(AlarmSettingsFragment1.this).release();
                }
                try {
                    mp = new MediaPlayer();
                    mp.setDataSource(Objects.requireNonNull(getActivity()),
                            Uri.parse(((AudioModel) getGalleryItemsPath(AlarmSettingsFragment1.this).get(position)).getaPath()));
                    if (position == 0) {
                        getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                    }
                    getPreviewPlayer(AlarmSettingsFragment1.this).prepare();
                    getPreviewPlayer(AlarmSettingsFragment1.this).start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 5000);
                // Position 0, the placeholder, clears both the gallery path and the system tone.
                if (position == 0){
                    mAlarm.setAudiopath(null);
                    mAlarm.setAlarmTone(null);
                }else {
                    // Every pass writes the same entry's path, so the result is the path at the
                    // picked position.
                    for (int i = 0; i < getGalleryItemsPath(AlarmSettingsFragment1.this).size(); i++) {
                        String audioPath = ((AudioModel) getGalleryItemsPath(AlarmSettingsFragment1.this).get(position)).getaPath();
                        Log.d("omsairam123", "onItemSelected: " + audioPath);
                        mAlarm.setAudiopath(audioPath);
                    }
                }
                // Choosing a gallery file with a path clears the tone and recording so that only
                // one source stays set.
                if (((AudioModel) getGalleryItemsPath(AlarmSettingsFragment1.this).get(position)).getaPath() != null) {
                    mAlarm.setAlarmTone(null);
                    mAlarm.setRecordedpath(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mRecordedAudioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same preview cycle, with the path taken from the recording entry at the picked
                // position.
                if (getPreviewPlayer(AlarmSettingsFragment1.this) != null) {
                    // only a playing preview can be stopped; one that failed to load is released
                    if (getPreviewPlayer(AlarmSettingsFragment1.this).isPlaying()) {
                        getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                    }
                    getPreviewPlayer(AlarmSettingsFragment1.this).release();
                }
                try {
                    mp = new MediaPlayer();
                    mp.setDataSource(Objects.requireNonNull(getActivity()),
                            Uri.parse(((AudioModel) getRecordingItemsPath(AlarmSettingsFragment1.this).get(position)).getaPath()));
                    if (position == 0) {
                        getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                    }
                    getPreviewPlayer(AlarmSettingsFragment1.this).prepare();
                    getPreviewPlayer(AlarmSettingsFragment1.this).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getPreviewPlayer(AlarmSettingsFragment1.this).stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 5000);
                // The appended action entry opens WakeUpActivity instead of storing a path.
                if (((AudioModel) getRecordingItemsPath(AlarmSettingsFragment1.this).get(position)).getaName().equals("Record new Audio")) {
                    Intent intent = new Intent(getActivity(), WakeUpActivity.class);
                    startActivity(intent);
                } else {
                    // As with the gallery list, every pass stores the picked entry's path.
                    for (int i = 0; i < getRecordingItemsPath(AlarmSettingsFragment1.this).size(); i++) {
                        String recordingPath = ((AudioModel) getRecordingItemsPath(AlarmSettingsFragment1.this).get(position)).getaPath();
                        mAlarm.setRecordedpath(recordingPath);
                    }
                    // A recording with a path clears the system tone and gallery path.
                    if (((AudioModel) getRecordingItemsPath(AlarmSettingsFragment1.this).get(position)).getaPath() != null) {
                        mAlarm.setAlarmTone(null);
                        mAlarm.setAudiopath(null);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test alarm copies only the difficulty, the system tone, vibrate and the
                // picture; gallery and recorded sounds are not carried over, and snooze is set to
                // 0.
                mTestAlarm = new Alarm();
                mTestAlarm.setDifficulty(getDifficultySpinner().getSelectedItemPosition());
                // Guards a missing tone array: it is null when the device has no sounds.
                if (getAlarmTones(AlarmSettingsFragment1.this) != null) {
                    mTestAlarm.setAlarmTone(getAlarmTones(AlarmSettingsFragment1.this)[getToneSpinner().getSelectedItemPosition()].toString());
                }
                mTestAlarm.setVibrate(getVibrateSwitch(AlarmSettingsFragment1.this).isChecked());
                mTestAlarm.setSnooze(0);
                mTestAlarm.setImagpath(picturePath);
                // The test alarm is stored in AlarmLab so AlarmMathActivity can look it up by the
                // id passed as "alarm_extra".
                AlarmLab.get(getActivity()).addAlarm(mTestAlarm);
                Intent i = new Intent(getActivity(), AlarmMathActivity.class);
                i.putExtra("alarm_extra", mTestAlarm.getId());
                i.putExtra("picturepath", picturePath);
                startActivityForResult(i, REQUEST_TEST);
            }
        });
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete cancels and removes a stored alarm; a new, unsaved one is simply dropped. Both
        // branches finish the activity.
        switch (item.getItemId()) {
            case R.id.fragment_settings_delete:
                if (!mAdd) {
                    if (mAlarm.isOn()) {
                        mAlarm.cancelAlarm(getActivity());
                    }
                    AlarmLab.get(getActivity()).deleteAlarm(mAlarm.getId());
                }
                Objects.requireNonNull(getActivity()).finish();
                return true;
            case R.id.fragment_settings_done:
                // Dismisses the dialog held in AlarmFragment's static field when it is showing,
                // before this screen closes.
                if (AlarmFragment.dialog.isShowing()) {
                    AlarmFragment.dialog.dismiss();
                }
                // the last sound preview is stopped and released with the screen
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                    mp.release();
                }
                // Done overwrites snooze with 5 and copies both challenge spinners' positions into
                // the alarm.
                mAlarm.setSnooze(5);
                mAlarm.setDifficulty(mDifficultySpinner.getSelectedItemPosition());
                mAlarm.setmImageGame(mDifficultySpinner1.getSelectedItemPosition());
                // A recorded or gallery path takes precedence; the system tone is only written
                // when neither is set, and the device has sounds. The spinner listeners below clear
                // the other two sources on each pick, so normally only one of the three is non-null.
                if(mAlarm.getRecordedpath() == null && mAlarm.getAudiopath() == null && mAlarmTones != null) {
                    mAlarm.setAlarmTone(mAlarmTones[mToneSpinner.getSelectedItemPosition()].toString());
                }
                if (picturePath != null) {
                    mAlarm.setImagpath(picturePath);
                }
                // A new alarm is scheduled, then added; scheduling first means the stored copy
                // already holds its on state and picture.
                if (mAdd) {
                    scheduleAndMessage();
                    AlarmLab.get(getActivity()).addAlarm(mAlarm);
                } else {
                    // For an existing alarm, the stored copy's schedule is cancelled before the
                    // edited alarm is scheduled and then written back with updateAlarm.
                    Alarm alarm = AlarmLab.get(getActivity()).getAlarm(mAlarm.getId());
                    if (alarm.isOn()) {
                        alarm.cancelAlarm(getActivity());
                    }
                    scheduleAndMessage();
                    AlarmLab.get(getActivity()).updateAlarm(mAlarm);
                }
                Objects.requireNonNull(getActivity()).finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves the time, repeat days and weekly flag under the keys onCreateView reads back after
     * recreation; the keys on both sides must match.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("hour", mAlarm.getHour());
        outState.putInt("minute", mAlarm.getMinute());
        outState.putString("repeat", mAlarm.getRepeat());
        outState.putBoolean("repeatweekly", mAlarm.isRepeat());
    }

    /**
     * Replaces the fragment's repeat string and returns the value passed, without touching mAlarm.
     */
    public static String setRepeat(AlarmSettingsFragment1 alarm_settings, String mRepeat) {
        alarm_settings.mRepeat = mRepeat;
        return mRepeat;
    }

    /**
     * Replaces the stored preview player without stopping or releasing the previous one; callers
     * release it first.
     */
    public static MediaPlayer setPreviewPlayer(AlarmSettingsFragment1 alarm_settings, MediaPlayer mp) {
        alarm_settings.mp = mp;
        return mp;
    }

    public static SpinAdapter setAdapter(AlarmSettingsFragment1 alarm_settings, SpinAdapter adapter) {
        alarm_settings.adapter = adapter;
        return adapter;
    }

    public static ArrayList setRecordingItemsPath(AlarmSettingsFragment1 alarm_settings, ArrayList recordingItemspath1) {
        alarm_settings.recordingItemspath1 = recordingItemspath1;
        return recordingItemspath1;
    }

    /**
     * Static entry for the private recordings scan, returning a new list each call.
     */
    public static ArrayList fetchRecordings(AlarmSettingsFragment1 alarm_settings, Context context) {
        return alarm_settings.getAllRecordingFromDevice(context);
    }

    /**
     * Replaces the stored test alarm and returns it; nothing is added to AlarmLab here.
     */
    public static Alarm setTestAlarm(AlarmSettingsFragment1 alarm_settings, Alarm mTestAlarm) {
        alarm_settings.mTestAlarm = mTestAlarm;
        return mTestAlarm;
    }
}
