/*
 * Lists eleven bundled raw audio tracks in a two-column grid and makes the chosen one the default
 * ringtone, notification or alarm sound, or a picked contact's ringtone, by copying it and
 * registering the copy as media. Each of these actions reads the tune at selectedPosition. From
 * API 29 the bytes go into a newly inserted MediaStore row under a relative path; older versions
 * write a file on external storage and insert a row by its path. Permission results for codes 2,
 * 4, 6 and 9 run further copy routes, and the contact route ends in onActivityResult under code
 * 1001.
 */
package com.example.myqiblafinder;

import base.BaseActivity;

import adapter.TuneAdapter;

import model.Tune;

import util.StringUtil;

import ads.AdManager;
import helpers.PermissionRequest;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myqiblafinder.AdsPlugin.AppASController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registers itself as the adapter's listener in onCreate, so taps on grid items are reported to
 * this activity; the setters below act on whichever tune selectedPosition names when they run.
 */
public class RingtoneActivity extends BaseActivity implements TuneAdapter.TuneClickListener {

    public RecyclerView recyclerView;
    /**
     * Built once in onCreate and handed to the adapter as the same list object, so changing a
     * tune's marked flag here and calling notifyDataSetChanged is enough to redraw the grid.
     */
    public ArrayList<Tune> tunes;
    public TuneAdapter adapter;
    public static final int INITIAL_INDEX = 0;
    /**
     * Copy of AppASController.markedTitles, taken in onCreate and again in onResume when
     * listUpdated is set; a tune counts as marked only if its title equals one of these strings
     * exactly, case included.
     */
    public String[] markedTitles;
    /**
     * Created in onCreate; the contact request asks for both READ_CONTACTS and WRITE_CONTACTS,
     * which the contact route needs to read the picked contact and write its custom ringtone.
     */
    public PermissionRequest storagePermissions, contactPermissions;
    /**
     * Subfolder name shared by setRingtone, setAlarm, setNotification and both contact branches:
     * placed under Ringtones or Alarms as a relative path from API 29, and directly under the
     * external storage root below it, so copies from different actions can land in one folder.
     */
    public final String folderName = "Islamic Ringtone Qibla Compass";
    /**
     * Index into tunes read by every setter and permission handler; it has to point at an existing
     * tune before any of them run, because each calls tunes.get(selectedPosition), which throws
     * for an out-of-range index.
     */
    public int selectedPosition;
    /**
     * Playback state used by onPause: the player is stopped and released if it is playing, the
     * last play button gets its play icon back, the last animated view's AnimationDrawable is
     * stopped and the last tune's playing flag is cleared.
     */
    public MediaPlayer mediaPlayer;
    public ImageView lastView;
    public ImageView lastGifView;
    public Tune lastTune;

    /**
     * Streams the raw resource irng into filePath, creating or truncating that file, in 1024-byte
     * chunks; a 2500-byte resource is written as 1024, 1024 and 452 bytes before read returns -1.
     * The loop stops on any read result not above zero. Both streams are closed in the finally
     * block, so an IOException from read or write still releases them and then propagates to the
     * caller.
     */
    public final void copyRawResource(int irng, String filePath) throws IOException {
        InputStream inputStream = getResources().openRawResource(irng);
        OutputStream out = new FileOutputStream(filePath);
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
            out.close();
        }
    }

    /**
     * Makes the selected tune the default phone ringtone. The name gets the current time in
     * milliseconds appended, giving title_<milliseconds>, so each call produces a new file name
     * instead of reusing one.
     */
    public final void setRingtone() {
        String name = tunes.get(selectedPosition).title + "_" + System.currentTimeMillis();

        // Scoped-storage branch: instead of writing a path, the row is inserted first with a
        // relative path under the public Ringtones directory and the bytes are streamed into the
        // URI the insert returns.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues mCurrentSoundDetails = new ContentValues();
            mCurrentSoundDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".mp3");
            mCurrentSoundDetails.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            mCurrentSoundDetails.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            mCurrentSoundDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/" + folderName);

            // Source of the audio: an android.resource URI built from the package name, the raw
            // segment and the tune's numeric resource id, opened through the content resolver
            // rather than through Resources.
            Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + tunes.get(selectedPosition).resId);
            ContentResolver mCr = getContentResolver();

            File file = new File(mUri.getPath());

            // The URI returned here is used twice, as the copy target and as the value stored as
            // the default ringtone, so both refer to the same row.
            Uri mNewSoundUri = mCr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCurrentSoundDetails);
            Log.v("FadeMove", "URI" + mNewSoundUri);

            // If the descriptor cannot be opened the exception is only logged and the descriptor
            // stays null; the copy block below then fails into its generic catch, which also only
            // logs.
            AssetFileDescriptor mAssetFileDescriptor = null;
            try {
                mAssetFileDescriptor = mCr.openAssetFileDescriptor(mUri, "r");
            } catch (FileNotFoundException mFnfe) {
                Log.v("FadeMove", "open Asset File Descriptor" + mFnfe.getMessage());
            }
            // Both streams are opened in the resource header, so they are closed when the block
            // exits normally or by exception. A failed write of one 1024-byte chunk is logged and
            // the loop moves on to the next chunk rather than stopping.
            try (OutputStream mOutputStream = mCr.openOutputStream(mNewSoundUri);
                 FileInputStream mInAlert = mAssetFileDescriptor.createInputStream()) {
                byte[] mBuffer = new byte[1024];
                int len;
                while ((len = mInAlert.read(mBuffer)) != -1) {
                    try {
                        mOutputStream.write(mBuffer, 0, len);
                    } catch (IOException mIOE) {
                        Log.v("FadeMove", "IOE" + mIOE.getMessage());
                    }
                }
                mOutputStream.close();
                mOutputStream.flush();
                mOutputStream.close();
            } catch (Exception mE) {
                Log.v("FadeMove", "Ex " + mE.getMessage());
            }

            // Changing the default ringtone writes a system setting; without permission to modify
            // system settings this throws, and the catch replaces the success toast with the
            // failure message.
            try {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, mNewSoundUri);
                Toast.makeText(RingtoneActivity.this, "Ringtone set : " + tunes.get(selectedPosition).title, Toast.LENGTH_LONG).show();

            } catch (Exception f) {
                Toast.makeText(RingtoneActivity.this, "Feature is not working on your phone !!", Toast.LENGTH_LONG).show();
            }
        } else {
            // Below API 29 the ringer is switched to normal mode first, so a device on silent or
            // vibrate rings audibly once the new tone is set.
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            // Target file is <external storage root>/<folderName>/<name>.mp3, with the .mp3 suffix
            // joined through StringUtil.concat; missing parent directories are created, then an
            // empty file, before the copy writes into it.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName, StringUtil.concat(name, ".mp3"));
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Same android.resource source as the API 29 branch; a FileNotFoundException is
            // ignored here, leaving the descriptor null.
            Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + tunes.get(selectedPosition).resId);
            ContentResolver mCr = getContentResolver();
            AssetFileDescriptor mAssetFileDescriptor = null;
            try {
                mAssetFileDescriptor = mCr.openAssetFileDescriptor(mUri, "r");
            } catch (FileNotFoundException ignored) {

            }

            // Copies in 1024-byte chunks into the target file; the resource header closes both
            // streams, and an IOException is printed while the method carries on to register
            // whatever was written.
            try (FileInputStream fileInputStream = mAssetFileDescriptor.createInputStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf1 = new byte[1024];
                int len;
                while ((len = fileInputStream.read(buf1)) != -1) {
                    out.write(buf1, 0, len);
                }
                out.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            // Row for the file by absolute path. SIZE is read after the copy, so it is the number
            // of bytes actually written (0 if nothing was copied), and IS_RINGTONE is the only
            // type flag set true.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, tunes.get(selectedPosition).title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            System.out.println("file.getAbsolutePath() " + file.getAbsolutePath());
            // The success toast is shown before the insert, so if the insert or setting the
            // default throws, the failure toast follows it.
            try {
                Toast.makeText(RingtoneActivity.this, "Ringtone set successfully !", Toast.LENGTH_LONG).show();
                // getContentUriForPath picks the internal or external audio table from the file's
                // location; the row URI the insert returns becomes the default ringtone.
                Uri newUri = mCr.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);

            } catch (Throwable ignored) {
                Toast.makeText(RingtoneActivity.this, "Feature is not working", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the system contact picker; the result comes back to onActivityResult under request
     * code 1001, where the selected tune is assigned to the chosen contact.
     */
    public final void pickContact() {
        Intent contactPickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        startActivityForResult(contactPickIntent, 1001);
    }

    /**
     * Returns the playing time of a raw resource in whole seconds: 7850 ms gives 7850 / 1000 = 7
     * and the text "7 second". A throwaway MediaPlayer is created only to read the duration and is
     * released in finally; if create returns null the fallback text is returned unchanged.
     */
    public final String getDurationText(int resId) {
        MediaPlayer mp = MediaPlayer.create(this, resId);
        String durationText = "Unable to retrieve duration";
        if (mp != null) {
            try {
                int durationMillis = mp.getDuration();
                int durationSeconds = durationMillis / 1000;
                durationText = durationSeconds + " second";
            } finally {
                mp.release();
            }
        }
        return durationText;
    }

    /**
     * Writes a raw resource into dirPath under its resource entry name, so an entry named
     * makkah_adhan becomes makkah_adhan.mp3. mkdirs returns false when the directory already
     * exists, so isDirectory lets an existing directory through; when neither holds, nothing is
     * written and no error is reported. An IOException from the copy is printed and swallowed.
     */
    public final void saveResourceToDir(int resId, String dirPath) {
        String name = getResources().getResourceEntryName(resId);

        try {
            File dir = new File(dirPath);
            if (dir.mkdirs() || dir.isDirectory()) {
                String fileName = name + ".mp3";
                copyRawResource(resId, dirPath + File.separator + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the contact route for request code 1001 with RESULT_OK and a non-null data URI: it
     * copies the selected tune into the media store, reads the picked contact's id, lookup key and
     * display name, and writes the new audio URI into that contact's custom ringtone column.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                // Same title_<milliseconds> naming as setRingtone, so each assignment produces a
                // new media file.
                String name = tunes.get(selectedPosition).title + "_" + System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues mCurrentSoundDetails = new ContentValues();
                    mCurrentSoundDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".mp3");
                    mCurrentSoundDetails.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    mCurrentSoundDetails.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    mCurrentSoundDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_ALARMS + "/" + folderName);

                    Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + tunes.get(selectedPosition).resId);
                    ContentResolver mCr = getContentResolver();

                    File file = new File(mUri.getPath());

                    // The new row's URI is both the copy target and the value written to the
                    // contact below; the copy that follows matches setRingtone's, with failures
                    // only logged.
                    Uri mNewSoundUri = mCr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCurrentSoundDetails);
                    Log.v("FadeMove", "URI" + mNewSoundUri);

                    AssetFileDescriptor mAssetFileDescriptor = null;
                    try {
                        mAssetFileDescriptor = getContentResolver().openAssetFileDescriptor(mUri, "r");
                    } catch (FileNotFoundException mFnfe) {
                        Log.v("FadeMove", "File Not Found Exception" + mFnfe.getMessage());
                    }
                    try (OutputStream mOutputStream = getContentResolver().openOutputStream(mNewSoundUri);
                         FileInputStream mInAlert = mAssetFileDescriptor.createInputStream()) {
                        byte[] mBuffer = new byte[1024];
                        int len;
                        while ((len = mInAlert.read(mBuffer)) != -1) {
                            try {
                                mOutputStream.write(mBuffer, 0, len);
                            } catch (IOException mIOE) {
                                Log.v("FadeMove", "IOE " + mIOE.getMessage());
                            }
                        }
                        mOutputStream.close();
                        mOutputStream.flush();
                        mOutputStream.close();
                    } catch (Exception mE) {
                        Log.v("FadeMove", "Exception " + mE.getMessage());
                    }

                    ContentResolver contentResolver = getContentResolver();
                    // The projection fixes the column order, so indices 0, 1 and 2 below are the
                    // id, lookup key and display name of the picked contact.
                    Cursor cursor = contentResolver.query(data.getData(), new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    cursor.moveToFirst();

                    long id = cursor.getLong(0);
                    String lookupKey = cursor.getString(1);
                    String displayName = cursor.getString(2);

                    // The lookup URI is built from id and key and serves here only as a non-null
                    // check before the update.
                    Uri lookupUri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
                    // The same _ID value is read again as text and appended to
                    // Contacts.CONTENT_URI, giving the row the update targets; the cursor is
                    // closed once these values are taken.
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                    cursor.close();

                    if (lookupUri != null) {
                        // Stores the new media row's URI as the contact's custom ringtone; writing
                        // contacts needs WRITE_CONTACTS, which contactPermissions requests. Only a
                        // NullPointerException from the update is caught.
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
                        values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, mNewSoundUri.toString());

                        try {

                            contentResolver.update(contactUri, values, null, null);
                            Toast.makeText(RingtoneActivity.this, "Ringtone " + tunes.get(selectedPosition).title + " assigned to " + displayName, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e) {
                            Log.v("contact_exception", e.toString());
                        }
                    }

                } else {
                    // Pre-API 29 branch: ringer set to normal, tune written to <external storage
                    // root>/<folderName>/<name>.mp3 and then registered by path, as in
                    // setRingtone.
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                    File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName, StringUtil.concat(name, ".mp3"));
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    FileInputStream fileInputStream = null;
                    Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + tunes.get(selectedPosition).resId);
                    AssetFileDescriptor mAssetFileDescriptor = null;
                    try {
                        mAssetFileDescriptor = getContentResolver().openAssetFileDescriptor(mUri, "r");
                    } catch (FileNotFoundException ignored) {

                    }

                    // Read loop over 1024-byte chunks: the first read happens before the loop and
                    // each pass writes, then reads again until -1.
                    try {
                        byte[] buf1 = new byte[1024];
                        fileInputStream = mAssetFileDescriptor.createInputStream();
                        FileOutputStream out = new FileOutputStream(file);
                        int len = fileInputStream.read(buf1);
                        while (len != -1) {
                            out.write(buf1, 0, len);
                            len = fileInputStream.read(buf1);
                        }
                        out.close();
                    } catch (IOException ignored) {
                        ignored.printStackTrace();
                    }

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, tunes.get(selectedPosition).title);
                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                    // Deleting any row whose DATA equals this path before inserting keeps the
                    // media store from holding two rows for the same file; the inserted row's URI
                    // is what the contact receives.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
                    Uri mNewSoundUri = getContentResolver().insert(uri, values);


                    // Same contact lookup and update as the API 29 branch, differing only in the
                    // toast text and in logging a NullPointerException at error level.
                    ContentResolver contentResolver = getContentResolver();
                    Cursor cursor = contentResolver.query(data.getData(), new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    cursor.moveToFirst();

                    long id = cursor.getLong(0);
                    String lookupKey = cursor.getString(1);
                    String displayName = cursor.getString(2);

                    Uri lookupUri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                    cursor.close();

                    if (lookupUri != null) {
                        ContentValues values1 = new ContentValues();
                        values1.put(ContactsContract.Data.RAW_CONTACT_ID, id);
                        values1.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, mNewSoundUri.toString());

                        try {

                            contentResolver.update(contactUri, values1, null, null);
                            Toast.makeText(RingtoneActivity.this, "Ringtone assigned to : " + displayName, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e) {
                            Log.e("contact_exception", e.toString());
                        }
                    }

                }
            }
        }

    }

    /**
     * Creates the permission requests, hides the action bar, builds the tune list, applies the
     * marked flags and wires the grid adapter. Reading durations opens one MediaPlayer per tune
     * while the activity is being created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        String[] permission = PermissionRequest.getDefaultPermissions();
        storagePermissions = new PermissionRequest(this, permission);
        // Contact permissions are requested as a pair; case 6 of onRequestPermissionsResult checks
        // both results when two are delivered.
        String[] contactPermissions2 = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        contactPermissions = new PermissionRequest(this, contactPermissions2);

        recyclerView = findViewById(R.id.recyclerView);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Marked titles come from a static field of AppASController; onResume refreshes them when
        // its listUpdated flag is set.
        markedTitles = AppASController.markedTitles;

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The order of these entries fixes each tune's grid position and therefore the index held
        // in selectedPosition; each entry holds the raw resource id, the display title and the
        // duration text from getDurationText.
        tunes = new ArrayList<>();
        tunes.add(new Tune(R.raw.allahu_allahu, "Allahu Allahu", getDurationText(R.raw.allahu_allahu)));
        tunes.add(new Tune(R.raw.allahumma_salleh, "Allahumma Salleh", getDurationText(R.raw.allahumma_salleh)));
        tunes.add(new Tune(R.raw.arabic_naat, "Arabic Naat", getDurationText(R.raw.arabic_naat)));
        tunes.add(new Tune(R.raw.ash_haduallah, "Ash haduallah", getDurationText(R.raw.ash_haduallah)));
        tunes.add(new Tune(R.raw.bangali_naat, "Bangali Naat", getDurationText(R.raw.bangali_naat)));
        tunes.add(new Tune(R.raw.humne_ankho_se_dekha_nahi, "Humne Ankho Se Dekha Nahi", getDurationText(R.raw.humne_ankho_se_dekha_nahi)));
        tunes.add(new Tune(R.raw.makkah_adhan, "Makkah Adhan", getDurationText(R.raw.makkah_adhan)));
        tunes.add(new Tune(R.raw.ramadan_ringtone, "Ramadan Ringtone", getDurationText(R.raw.ramadan_ringtone)));
        tunes.add(new Tune(R.raw.sohne_nabi_diyan_siftan, "Sohne Nabi Diyan Siftan", getDurationText(R.raw.sohne_nabi_diyan_siftan)));
        tunes.add(new Tune(R.raw.who_is_the_lord, "Who is the Lord?", getDurationText(R.raw.who_is_the_lord)));
        tunes.add(new Tune(R.raw.yeh_dunya_chod_di_hum_ne_teri_khatir, "Yeh Dunya Chod Di Hum Ne Teri Khatir", getDurationText(R.raw.yeh_dunya_chod_di_hum_ne_teri_khatir)));

        for (int i = 0; i < tunes.size(); i++) {
            // A tune is marked only when markedTitles is non-null, non-empty and contains its
            // title by equals; with markedTitles holding just Makkah Adhan, only index 6 is
            // marked. A new list is built for every tune, so the check copies markedTitles once
            // per entry.
            tunes.get(i).marked = markedTitles != null && markedTitles.length > 0 && new ArrayList<>(Arrays.asList(markedTitles)).contains(tunes.get(i).title);
        }

        // Two columns, so the eleven tunes fill six rows with the last one half full.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter's fields are set directly: it shares the tunes list, inflates with this
        // activity's inflater and reports clicks to this activity as listener. currentPosition
        // starts at -1.
        TuneAdapter tuneAdapter = new TuneAdapter();
        tuneAdapter.currentPosition = -1;
        tuneAdapter.inflater = LayoutInflater.from(this);
        tuneAdapter.tunes = tunes;
        tuneAdapter.context = this;
        adapter = tuneAdapter;
        tuneAdapter.listener = this;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Lets the superclass handle back first, then passes this activity to AdManager.handleBack.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AdManager.handleBack(this);
    }

    /**
     * Puts playback back into a stopped state whenever the activity leaves the foreground, so the
     * last row shows its play icon and no animation runs on return.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (lastView != null) {
            lastView.setImageResource(R.drawable.play_icon);
            Log.i("MainFragment", "lastView != null");
        }
        // The cast requires the last animated view's background to be an AnimationDrawable; any
        // other background type throws ClassCastException here.
        if (lastGifView != null) {
            ((AnimationDrawable) lastGifView.getBackground()).stop();
            Log.i("MainFragment", "lastGifView != null");
        }
        // The player is stopped and released only when it is playing at this moment; any exception
        // from isPlaying, stop or release is swallowed so onPause still reaches the lastTune
        // reset.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }
        // Clears the last tune's playing flag so the model matches the stopped player.
        if (lastTune != null) {
            lastTune.playing = false;
        }
    }

    /**
     * Dispatches on request code: 2 sets the ringtone, 4 the notification tone, 6 saves the tune
     * and opens the contact picker, and 9 sets the alarm. Each case goes ahead when the first
     * result is granted, the device is on API 23 or later and Settings.System.canWrite is true;
     * without write permission it opens the write-settings screen for this package with its own
     * request code (3, 5, 7 or 8) and notifies AdManager.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 2:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted,The Now you can save image .");
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(RingtoneActivity.this)) {
                            // The file name is the tune's resource entry name plus .mp3, so
                            // repeated requests for the same tune reuse the same file under
                            // funnytunes1.
                            String fileName = StringUtil.concat(getResources().getResourceEntryName
                                    (tunes.get(selectedPosition).resId), ".mp3");
                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // Without notification policy access its settings screen is opened,
                            // but execution continues at once without waiting for the user. The
                            // ringer mode is left as the user set it.
                            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                                Intent intent = new Intent(
                                        Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                startActivity(intent);
                            }

                            // Destination is built from the public Ringtones directory and
                            // StringUtil.joinPath of the funnytunes1 segment and the file name;
                            // parent directories and an empty file are created before
                            // copyRawResource overwrites it.
                            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
                            File file1 = new File(file, StringUtil.joinPath("/funnytunes1", fileName));

                            if (!file1.getParentFile().exists()) {
                                file1.getParentFile().mkdirs();
                            }
                            if (!file1.exists()) {
                                try {
                                    file1.createNewFile();
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                            }
                            try {
                                copyRawResource(tunes.get(selectedPosition).resId, file1.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // TITLE is the file name, for example makkah_adhan.mp3, and SIZE is
                            // read after the copy so it matches the written length.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.TITLE, file1.getName());

                            // The MIME type comes from the path's extension: for a path ending in
                            // .mp3 the extension is mp3 and MimeTypeMap maps it to audio/mpeg.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(file1.getAbsolutePath());
                            String mimetype = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
                            values.put(MediaStore.MediaColumns.MIME_TYPE, mimetype);
                            values.put(MediaStore.MediaColumns.SIZE, file1.length());
                            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                            // From API 29 the row is inserted into the external audio table, the
                            // copied file is read back and streamed into it, and the row then
                            // becomes the default ringtone.
                            if (Build.VERSION.SDK_INT >= 29) {
                                Uri mNewSoundUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                try (OutputStream mOutputStream = getContentResolver().openOutputStream(mNewSoundUri)) {
                                    // The whole copied file is loaded into one byte array sized
                                    // from file1.length() and written in one call; IOExceptions
                                    // from reading or writing are ignored, as is any exception
                                    // while opening the output stream.
                                    int size = (int) file1.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file1));
                                        bufferedInputStream.read(bytes, 0, size);
                                        bufferedInputStream.close();
                                        mOutputStream.write(bytes);
                                        mOutputStream.close();
                                        mOutputStream.flush();
                                    } catch (IOException ignored) {

                                    }
                                } catch (Exception ignored) {

                                }
                                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, mNewSoundUri);
                                Toast.makeText(RingtoneActivity.this, "Ringtone set", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Without permission to change system settings, the user is sent to
                            // this app's entry on the write-settings screen with request code 3,
                            // and AdManager is told a settings screen was opened.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 3);
                            AdManager.onSettingsOpened();
                        }

                    }
                } else {
                    Log.e("value", "Permission Denied,The You cannot save image.");
                }
                break;

            case 4:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted,The Now you can save image .");
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(RingtoneActivity.this)) {
                            // Notification route: copies the tune to <external storage
                            // root>/funnytunes/<entry>.mp3 and hands only the file name to
                            // registerMediaFile, which rebuilds that same path; the two paths must
                            // stay identical for the registered row to point at the copied file.
                            final String outPath = Environment.getExternalStorageDirectory() + "/funnytunes";
                            int resId = tunes.get(selectedPosition).resId;
                            String name = getResources().getResourceEntryName(resId);
                            try {
                                File dir = new File(outPath);
                                if (dir.mkdirs() || dir.isDirectory()) {
                                    String fileName = name + ".mp3";
                                    copyRawResource(resId, outPath + File.separator + fileName);
                                    registerMediaFile(fileName);
                                }
                            } catch (IOException mE) {
                                mE.printStackTrace();
                            }
                            // The toast is shown after the try whether or not the copy and
                            // registration completed.
                            Toast.makeText(RingtoneActivity.this, tunes.get(selectedPosition).title + " is set as your default SMS/Notification Tone", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 5);
                            AdManager.onSettingsOpened();
                        }

                    }
                } else {
                    Log.e("value", "Permission Denied, You cannot save image.");
                }
                break;

            case 6:
                try {
                    // Both contact permissions must be granted; when fewer than two results
                    // arrive, reading the second one throws and the catch below repeats the same
                    // steps using the first result alone.
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // Permission is granted, you can access the contacts
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.System.canWrite(RingtoneActivity.this)) {
                                // Saves the tune under the public Ringtones directory in
                                // funnytunes1, then opens the picker; onActivityResult makes its
                                // own copy from the raw resource instead of using this saved file.
                                String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + "/funnytunes1";
                                saveResourceToDir(tunes.get(selectedPosition).resId, fileName);

                                pickContact();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 7);
                                AdManager.onSettingsOpened();
                            }

                        }
                    } else {
                        Toast.makeText(RingtoneActivity.this, "Permission Denied cont", Toast.LENGTH_SHORT).show();
                    }
                } catch (ArrayIndexOutOfBoundsException mE) {
                    // Only one result was delivered
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.System.canWrite(RingtoneActivity.this)) {
                                String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + "/funnytunes1";
                                saveResourceToDir(tunes.get(selectedPosition).resId, fileName);

                                pickContact();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 7);
                                AdManager.onSettingsOpened();
                            }

                        }
                    } else {
                        Toast.makeText(RingtoneActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                }
                break;


            case 9:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(RingtoneActivity.this)) {
                            // Alarm route: the resource entry name, not the numeric id, goes into
                            // the android.resource URI, and that URI is first set directly as the
                            // default alarm.
                            String name = getResources().getResourceEntryName(tunes.get(selectedPosition).resId);
                            Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + name);
                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, mUri);
                            RingtoneManager.getRingtone(getApplicationContext(), mUri);
                            String fileName = name + ".mp3";
                            String sourcePath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/raw/" + name;

                            // The same audio is then copied to <external storage
                            // root>/funnytunes3/<entry>.mp3; the entry-based name means later
                            // requests for this tune overwrite the same file.
                            File file = new File(Environment.getExternalStorageDirectory() + "/funnytunes3", fileName);
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            if (!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            FileInputStream fileInputStream = null;
                            Uri mUri1 = Uri.parse(sourcePath);
                            ContentResolver mCr = getContentResolver();
                            AssetFileDescriptor mAssetFileDescriptor = null;
                            try {
                                mAssetFileDescriptor = mCr.openAssetFileDescriptor(mUri1, "r");
                            } catch (FileNotFoundException ignored) {

                            }

                            // Any exception in the copy, including the case where the descriptor
                            // could not be opened, is printed and the method continues to register
                            // the file.
                            try {
                                byte[] buf = new byte[1024];
                                fileInputStream = mAssetFileDescriptor.createInputStream();
                                FileOutputStream out = new FileOutputStream(file);
                                int len;
                                while ((len = fileInputStream.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                                out.close();
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }

                            // Row flags mark the file as an alarm sound only; SIZE is read after
                            // the copy.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            values.put(MediaStore.MediaColumns.SIZE, file.length());
                            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, true);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                            // An older row for the same path is deleted before the insert, and the
                            // new row replaces the earlier raw-resource URI as the default alarm;
                            // every Throwable here is ignored, so the toast below appears either
                            // way.
                            try {
                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
                                Uri mNewSoundUri = getContentResolver().insert(uri, values);
                                RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, mNewSoundUri);
                            } catch (Throwable ignore) {

                            }
                            Toast.makeText(RingtoneActivity.this, tunes.get(selectedPosition).title + " is set as your default Alarm Tone", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 8);
                            AdManager.onSettingsOpened();
                        }

                    }

                } else {
                    Toast.makeText(RingtoneActivity.this, "Permission Denied alarm", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Recomputes the marked flags and redraws the grid when AppASController.listUpdated is set;
     * the flag is read but not reset here, so every resume recomputes while it stays true.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.i("MainFragment", "onResume MainFragment");
        if (tunes != null && AppASController.listUpdated) {
            markedTitles = AppASController.markedTitles;
            for (int i = 0; i < tunes.size(); i++) {
                tunes.get(i).marked = markedTitles != null && markedTitles.length > 0 && new ArrayList<>(Arrays.asList(markedTitles)).contains(tunes.get(i).title);
            }
            adapter.notifyDataSetChanged();
        } else {
            Log.i("MainFragment", "First Time Tune is null");
        }
    }

    /**
     * Makes the selected tune the default alarm sound, following the same two branches as
     * setRingtone but with IS_ALARM, the Alarms relative path, and an extra write of the URI
     * string to Settings.System.ALARM_ALERT.
     */
    public final void setAlarm() {

        if (Build.VERSION.SDK_INT >= 29) {

            ContentValues mCurrentSoundDetails = new ContentValues();
            // The display name is title_<milliseconds>.mp3, so each call adds a new row under
            // Alarms/<folderName>.
            mCurrentSoundDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, tunes.get(selectedPosition).title + "_" + System.currentTimeMillis() + ".mp3");
            mCurrentSoundDetails.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            mCurrentSoundDetails.put(MediaStore.Audio.Media.IS_ALARM, true);
            mCurrentSoundDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_ALARMS + "/" + folderName);

            Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + tunes.get(selectedPosition).resId);
            File file = new File(mUri.getPath());

            Uri mNewSoundUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCurrentSoundDetails);
            Log.v("FadeMove", "Uri" + mNewSoundUri);
            ContentResolver mCr = getContentResolver();

            AssetFileDescriptor mAssetFileDescriptor = null;
            try {
                mAssetFileDescriptor = mCr.openAssetFileDescriptor(mUri, "r");
            } catch (FileNotFoundException mFnfe) {
                Log.v("FadeMove", "File Not Found Exception" + mFnfe.getMessage());
            }
            // Chunked copy matching setRingtone's: a failed chunk write is logged and skipped, and
            // other failures are logged by the outer catch.
            try (OutputStream mOutputStream = getContentResolver().openOutputStream(mNewSoundUri);
                 FileInputStream mInAlert = mAssetFileDescriptor.createInputStream()) {
                byte[] mBuffer = new byte[1024];
                int len;
                while ((len = mInAlert.read(mBuffer)) != -1) {
                    try {
                        mOutputStream.write(mBuffer, 0, len);
                    } catch (IOException mIOE) {
                        Log.v("FadeMove", "open Asset File Descriptor 2" + mIOE.getMessage());
                    }
                }
                mOutputStream.close();
                mOutputStream.flush();
                mOutputStream.close();
            } catch (Exception mE) {
                Log.v("FadeMove", "open Asset File Descriptor 3" + mE.getMessage());
            }

            // Both the RingtoneManager call and the direct ALARM_ALERT write change system
            // settings; if either throws, the catch shows the failure toast instead of the success
            // one.
            try {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, mNewSoundUri);
                Settings.System.putString(mCr, Settings.System.ALARM_ALERT, mNewSoundUri.toString());
                Toast.makeText(RingtoneActivity.this, "Alarm Set : " + tunes.get(selectedPosition).title, Toast.LENGTH_SHORT).show();
            } catch (Exception f) {
                Toast.makeText(RingtoneActivity.this, "Feature is not working on your phone !!", Toast.LENGTH_LONG).show();
            }
        } else {

            // Below API 29 the folder <external storage root>/<folderName> is created if missing;
            // the file inside is named with the title followed directly by the millisecond count,
            // with no separator, then .mp3.
            File file = new File(Environment.getExternalStorageDirectory(), folderName);

            if (!file.exists()) {
                file.mkdirs();
            }
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/";
            File mFile = new File(path, tunes.get(selectedPosition).title + System.currentTimeMillis() + ".mp3");
            FileInputStream mInAlert = null;

            Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + tunes.get(selectedPosition).resId);
            System.out.println("mUri " + mUri);
            ContentResolver mCr = getContentResolver();
            AssetFileDescriptor mAssetFileDescriptor = null;

            try {
                mAssetFileDescriptor = mCr.openAssetFileDescriptor(mUri, "r");
            } catch (FileNotFoundException ignored) {

            }

            // The read loop reads before the loop and again after each write until -1; an
            // IOException is ignored silently, leaving whatever was written.
            try {
                byte[] buf = new byte[1024];
                mInAlert = mAssetFileDescriptor.createInputStream();
                FileOutputStream out2 = new FileOutputStream(mFile);
                int len = mInAlert.read(buf);
                while (len != -1) {
                    out2.write(buf, 0, len);
                    len = mInAlert.read(buf);
                }
                out2.close();
            } catch (IOException ignored) {

            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, mFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, tunes.get(selectedPosition).title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, mFile.length());
            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_ALARM, true);

            // A row already holding this path is deleted before the new one is inserted. The
            // default alarm and ALARM_ALERT are both set to the new row, and any Throwable from
            // those calls is ignored, so no toast appears on failure.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(mFile.getAbsolutePath());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + mFile.getAbsolutePath() + "\"", null);
            Uri mNewSoundUri = mCr.insert(uri, values);
            try {
                RingtoneManager.setActualDefaultRingtoneUri(RingtoneActivity.this, RingtoneManager.TYPE_ALARM, mNewSoundUri);
                Settings.System.putString(mCr, Settings.System.ALARM_ALERT, mNewSoundUri.toString());
                Toast.makeText(RingtoneActivity.this, "Alarm set successfully !", Toast.LENGTH_SHORT).show();

            } catch (Throwable ignored) {

            }
        }

    }

    /**
     * Makes the selected tune the default notification sound, with the same API 29 and older
     * branches as setRingtone, but the row is flagged IS_NOTIFICATION and from API 29 stored under
     * Ringtones/<folderName>.
     */
    public final void setNotification() {
        String name = tunes.get(selectedPosition).title + "_" + System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 29) {
            int resId = tunes.get(selectedPosition).resId;

            ContentValues mCurrentSoundDetails = new ContentValues();
            mCurrentSoundDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".mp3");
            mCurrentSoundDetails.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            mCurrentSoundDetails.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            mCurrentSoundDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/" + folderName);


            // android.resource source built from the numeric resource id read above; an open
            // failure is logged and the copy below then fails into its generic catch.
            Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resId);
            File file = new File(mUri.getPath());

            Uri mNewSoundUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCurrentSoundDetails);
            Log.v("FadeMove", "URI" + mNewSoundUri);

            AssetFileDescriptor mAssetFileDescriptor = null;
            try {
                mAssetFileDescriptor = getContentResolver().openAssetFileDescriptor(mUri, "r");
            } catch (FileNotFoundException mFnfe) {
                Log.v("FadeMove", "File Not Found Exception" + mFnfe.getMessage());
            }
            // Copies in 1024-byte chunks into the new row; a failed chunk write is logged and
            // skipped.
            try (OutputStream mOutputStream = getContentResolver().openOutputStream(mNewSoundUri);
                 FileInputStream mInAlert = mAssetFileDescriptor.createInputStream()) {
                byte[] mBuffer = new byte[1024];
                int len;
                while ((len = mInAlert.read(mBuffer)) != -1) {
                    try {
                        mOutputStream.write(mBuffer, 0, len);
                    } catch (IOException mIOE) {
                        Log.v("FadeMove", "IOE" + mIOE.getMessage());
                    }
                }
                mOutputStream.close();
                mOutputStream.flush();
                mOutputStream.close();
            } catch (Exception mE) {
                Log.v("FadeMove", "open Asset File Descriptor " + mE.getMessage());
            }

            // Setting the default notification sound needs permission to modify system settings; a
            // thrown exception switches the toast to the failure message.
            try {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, mNewSoundUri);
                Toast.makeText(RingtoneActivity.this, "Notification tone set :" + tunes.get(selectedPosition).title, Toast.LENGTH_LONG).show();
            } catch (Exception f) {
                Toast.makeText(RingtoneActivity.this, "Feature is not working on your phone !!", Toast.LENGTH_LONG).show();
            }
        } else {

            // Pre-API 29: ringer forced to normal mode, then the tune is written to <external
            // storage root>/<folderName>/<name>.mp3.
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName, StringUtil.concat(name, ".mp3"));
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();

            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            FileInputStream fileInputStream = null;

            Uri mUri1 = Uri.parse("android.resource://" + getPackageName() + "/raw/" + tunes.get(selectedPosition).resId);
            ContentResolver mCr = getContentResolver();
            AssetFileDescriptor mAssetFileDescriptor = null;
            try {
                mAssetFileDescriptor = mCr.openAssetFileDescriptor(mUri1, "r");
            } catch (FileNotFoundException ignored) {

            }

            // Copies in 1024-byte chunks; an IOException is printed and registration continues
            // with whatever was written.
            try {
                byte[] buf = new byte[1024];
                fileInputStream = mAssetFileDescriptor.createInputStream();
                FileOutputStream out = new FileOutputStream(file);
                int len;
                while ((len = fileInputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            // Row values flag the file as a notification sound and not music; IS_RINGTONE and
            // IS_ALARM are left unset here.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, tunes.get(selectedPosition).title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // The success toast appears before the insert, so a failure shows the failure toast
            // after it; the inserted row's URI becomes the default notification sound.
            try {
                Toast.makeText(RingtoneActivity.this, "Notification set successfully !", Toast.LENGTH_LONG).show();

                Uri newUri = mCr.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);

            } catch (Throwable ignored) {
                Toast.makeText(RingtoneActivity.this, "Feature is not working", Toast.LENGTH_LONG).show();

            }


        }
    }

    /**
     * Registers an already copied file from <external storage root>/funnytunes as a notification
     * sound and makes it the default. Callers pass only the file name, so the file must already be
     * in that folder; case 4 of onRequestPermissionsResult writes it there first.
     */
    public final void registerMediaFile(String fileName) {
        String sdCardPath = Environment.getExternalStorageDirectory().toString();
        File mMediaFile = new File(StringUtil.concat(sdCardPath, "/funnytunes/"), fileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, mMediaFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, mMediaFile.getName());
        values.put(MediaStore.MediaColumns.SIZE, mMediaFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.ARTIST, "Fun");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        // Because case 4 names the file after the resource entry, the same path recurs for the
        // same tune; deleting rows with this DATA value first keeps one row per file.
        Uri mUri = MediaStore.Audio.Media.getContentUriForPath(mMediaFile.getAbsolutePath());
        getContentResolver().delete(mUri, MediaStore.MediaColumns.DATA + "=\"" + mMediaFile.getAbsolutePath() + "\"", null);
        // The insert goes through the application context's resolver; the returned URI becomes the
        // default notification sound, and an exception from setting it is ignored.
        Uri mNewUri = getApplicationContext().getContentResolver().insert(mUri, values);

        try {
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, mNewUri);

        } catch (Exception ignored) {

        }
        RingtoneManager.isDefault(mNewUri);
    }


}
