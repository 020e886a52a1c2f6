/*
 * Wraps one GoogleApiClient, kept in ObjectRegistry, for sign-in, leaderboards, achievements and
 * cloud saved games. onCreate must run first: it builds the client and stores the connection and
 * save callbacks in static fields that the other methods use. Saves travel as JSON encoded to
 * UTF-8 bytes. openSnapshot opens the snapshot named by CurrentSaveName on a background AsyncTask
 * and resolves conflicts through SaveGameCallbacks. It then hands the snapshot to a callback that
 * either reads and discards it or writes and commits it. Data is loaded after each connection and
 * after a save is picked, and written on pause.
 */
package com.wellelia.pixelengine.PixelPlayServices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PixelPlayService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Preference key that keeps the selected save name across launches.
     */
    private static final String CURRENT_SAVED_GAME_KEY = "CurrentSavedGame";
    /**
     * Request codes for the leaderboard and achievement screens; onActivityResult takes no action
     * on them.
     */
    private final static int REQUEST_ACHIEVEMENTS = 8000;
    private final static int REQUEST_LEADERBOARD = 7000;
    /**
     * True while a sign-in resolution screen is in progress; it blocks connect and a second
     * resolution. It is cleared when the result arrives, when a connection succeeds, or when a
     * resolution could not start.
     */
    private static boolean ResolvingConnectionFailure = false;
    private static final int RC_SAVED_GAMES = 9009;
    private static final int RC_SIGN_IN = 9001;
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 4;
    private static boolean mSignInClicked = false;

    /**
     * Set by processSnapshotOpenResult after resolving a conflict, then read and cleared by
     * openSnapshot to push the merged data to onCloudData.
     */
    private static boolean ConflictFound = false;

    private static boolean IsDefaultSignOn = true;

    /**
     * Unique name of the snapshot used for both load and save. It is read from preferences in
     * onCreate and replaced when the player picks or creates a save.
     */
    private static String CurrentSaveName = "SaveGame";

    private static PixelPlayService mPPS;

    private static GenericCallback OnConnectedCB;
    private static SaveGameCallback SaveGameCallbacks;

    /**
     * Only the first call has any effect; later calls keep the existing client and callbacks.
     */
    public static void onCreate( boolean signInOnDefault, final GenericCallback onConnectedCB, SaveGameCallback saveGameCallbacks)
    {
        if(mPPS == null)
        {
            CurrentSaveName = PixelHelper.getPrefString(CURRENT_SAVED_GAME_KEY, "SaveGame");

            mPPS = new PixelPlayService();
            OnConnectedCB = onConnectedCB;
            SaveGameCallbacks = saveGameCallbacks;
            IsDefaultSignOn = signInOnDefault;
            ObjectRegistry.googleApiClient = new GoogleApiClient.Builder(ObjectRegistry.context)
                    .addConnectionCallbacks(mPPS)
                    .addOnConnectionFailedListener(mPPS)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .build();
        }
    }
    /**
     * A successful sign-in reconnects. A cancelled sign-in, or the 10004 response, turns auto
     * sign-in off, so connect then needs isForce.
     */
    public static void onActivityResult(int request, int response, Intent data)
    {
        if ( request == RC_SIGN_IN && response == Activity.RESULT_OK)
        {
            ResolvingConnectionFailure = false;
            ObjectRegistry.googleApiClient.connect();
        }
        else if ( request == RC_SIGN_IN && response == Activity.RESULT_CANCELED)
        {
            ResolvingConnectionFailure = false;
            setAutoSignOn( false );
        }
        else if( request == RC_SIGN_IN && response == 10004)
        {
            ResolvingConnectionFailure = false;
            setAutoSignOn( false );
        }
        else if( request == RC_SAVED_GAMES )
        {
            // Returns early when the saved-games screen closed without data.
            if ( data == null )
            {
                return;
            }
            if ( data.hasExtra( Snapshots.EXTRA_SNAPSHOT_METADATA ) )
            {
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra( Snapshots.EXTRA_SNAPSHOT_METADATA );
                // load
                CurrentSaveName = snapshotMetadata.getUniqueName();
                // The chosen name is persisted before loading, so the next launch and the next
                // onPause use the same save.
                PixelHelper.setPrefString( CURRENT_SAVED_GAME_KEY, CurrentSaveName );

                loadFromCloud();
            }
            else if ( data.hasExtra( Snapshots.EXTRA_SNAPSHOT_NEW ) )
            {
                // save
                String newSaveName = new BigInteger( 281, new Random() ).toString( 13 );
                // A new save is named from a random 281-bit number in base 13. Nothing is written
                // here; the snapshot is created on its next open, because open is called with
                // create-if-missing set.
                CurrentSaveName = "SaveGame" + newSaveName;
                PixelHelper.setPrefString( CURRENT_SAVED_GAME_KEY, CurrentSaveName );
            }
        }
    }
    /**
     * Saves only when connected. The snapshot is opened in the background, filled from onCloudSave
     * and committed with the save icon and the save name as description; a null snapshot skips the
     * save.
     */
    public static void onPause()
    {
        if( mPPS != null && isConnected() )
        {
            // Save game state when application is put to background
            openSnapshot( new CallbackWithSnapshot() {
                @Override
                public void doCallback(Snapshot snapshot) {
                    if (snapshot == null) {
                        return;
                    }
                    JSONObject data = SaveGameCallbacks.onCloudSave();
                    mPPS.saveToCloud(snapshot,jsonToBytes(data), SaveGameCallbacks.getSaveIcon(), CurrentSaveName);
                }
            } );
        }
    }

    /**
     * isForce connects regardless of the auto-sign-in preference, which otherwise defaults to
     * IsDefaultSignOn. Nothing happens before onCreate or while a resolution is underway.
     */
    public static void connect(boolean isForce)
    {
        if(ObjectRegistry.googleApiClient != null && mPPS != null && !ResolvingConnectionFailure && (isForce || PixelHelper.getPrefBoolean( "GooglePlayServiceAutoSignin", IsDefaultSignOn )))
        {
            ObjectRegistry.googleApiClient.connect();
        }
    }

    public static void disconnect()
    {
        if( ObjectRegistry.googleApiClient != null )
        {
            ObjectRegistry.googleApiClient.disconnect();
        }
    }

    public static boolean isConnected()
    {
        return ( ObjectRegistry.googleApiClient != null ) ? ObjectRegistry.googleApiClient.isConnected() : false;
    }
    public static void setAutoSignOn( boolean autoSignIn )
    {
        PixelHelper.setPrefBoolean( "GooglePlayServiceAutoSignin", autoSignIn );
    }
    /**
     * Starts one resolution when the user clicked sign-in or auto sign-in is on; here the
     * preference defaults to true. If resolveConnectionFailure returns false, no screen was
     * started, so the flag is cleared and a later connect may retry.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        // Check for user auto signon preference
        if (!ResolvingConnectionFailure && (mSignInClicked || PixelHelper.getPrefBoolean( "GooglePlayServiceAutoSignin", true )))
        {
            mSignInClicked = false;
            ResolvingConnectionFailure = true;
            if ( !BaseGameUtils.resolveConnectionFailure( ObjectRegistry.gameActivity, ObjectRegistry.googleApiClient, result, RC_SIGN_IN, "Could not sign in." ) )
            {
                ResolvingConnectionFailure = false;
            }
        }
    }
    @Override
    public void onConnectionSuspended(int cause)
    {

    }
    /**
     * A connection ends any resolution and notifies the caller, then loads the current save, so
     * the game receives cloud data after every connect.
     */
    @Override
    public void onConnected(Bundle connectionHint)
    {
        ResolvingConnectionFailure = false;
        if( OnConnectedCB != null )
        {
            OnConnectedCB.doCallback();
        }
        loadFromCloud();
    }
    
    //*************** Leader Board *****************//
    // Show leaderboard screen
    public static void showLeaderboardUI( String Leaderboard_ID )
    {
        if(ObjectRegistry.googleApiClient != null && mPPS != null )
        {
            if( isConnected() )
            {
                ObjectRegistry.gameActivity.startActivityForResult( Games.Leaderboards.getLeaderboardIntent( ObjectRegistry.googleApiClient, Leaderboard_ID ), REQUEST_LEADERBOARD );
            }
        }
    }
    // Submit score to leaderboard
    public static void submitToLeaderBoard( String Leaderboard_ID, long Score )
    {
        if(ObjectRegistry.googleApiClient != null && mPPS != null )
        {
            if( isConnected() )
            {
                // submitScore sends the score without waiting for a result.
                Games.Leaderboards.submitScore( ObjectRegistry.googleApiClient, Leaderboard_ID, Score );
            }
        }
    }
    //************* Achievements ********************//
    // Show Achivements screen
    public static void showAchievementUI()
    {
        if(ObjectRegistry.googleApiClient != null && mPPS != null )
        {
            if( isConnected() )
            {
                ObjectRegistry.gameActivity.startActivityForResult( Games.Achievements.getAchievementsIntent( ObjectRegistry.googleApiClient ), REQUEST_ACHIEVEMENTS );
            }
        }
    }
    // Unlock achievement
    public static boolean unlockAchievement( String Achievement_ID )
    {
        // true means the unlock request was sent while connected, not that it was confirmed.
        if(ObjectRegistry.googleApiClient != null && mPPS != null )
        {
            if( isConnected() )
            {
                Games.Achievements.unlock(ObjectRegistry.googleApiClient, Achievement_ID);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the current save and passes it to onCloudData. The callback runs inside the background
     * task, so onCloudData is called off the main thread. With a null snapshot the read fails and
     * onCloudData receives an empty JSONObject.
     */
    private static void loadFromCloud()
    {
        openSnapshot( new CallbackWithSnapshot() {
            @Override
            public void doCallback(Snapshot snapshot)
            {
                JSONObject data = bytesToJSON(snapshotToBytes(snapshot));
                // Only read, so the snapshot is closed without a commit.
                if (snapshot != null)
                    Games.Snapshots.discardAndClose(ObjectRegistry.googleApiClient, snapshot);
                SaveGameCallbacks.onCloudData(data);
            }
        });
    }
    /**
     * Opens the saved-games picker with up to five entries and no add or delete buttons; the
     * choice comes back through onActivityResult with RC_SAVED_GAMES.
     */
    public static void showSavedGamesUI()
    {
        if(ObjectRegistry.googleApiClient != null && mPPS != null )
        {
            // Populate config variables
            String saveTitle = "See My Saves";
            boolean allowAddButton = false;
            boolean allowDelete = false;
            int maxNumberOfSavedGamesToShow = 5;
            Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(ObjectRegistry.googleApiClient, saveTitle, allowAddButton, allowDelete, maxNumberOfSavedGamesToShow);
            ObjectRegistry.gameActivity.startActivityForResult(savedGamesIntent, RC_SAVED_GAMES);
        }
    }
    /**
     * Runs on an AsyncTask because await blocks. The open, the conflict handling and the supplied
     * callback all run on the worker thread, in that order.
     */
    private static void openSnapshot( CallbackWithSnapshot afterSnapshot )
    {
        AsyncTask<CallbackWithSnapshot, Void, Snapshot> task = new AsyncTask<CallbackWithSnapshot, Void, Snapshot>() {
            @Override
            protected Snapshot doInBackground(CallbackWithSnapshot... params) {

                CallbackWithSnapshot afterSnapshot = null;
                if ( params.length > 0 ) {
                    // Retrieve the afterSnapshot parameter
                    afterSnapshot = params[0];
                }

                // Open the saved game using its name.
                Snapshots.OpenSnapshotResult result = Games.Snapshots.open(ObjectRegistry.googleApiClient, CurrentSaveName, true).await();

                // Check the result of the open operation
                Snapshot resolvedSnapshot = processSnapshotOpenResult( result, 0 );
                // After a conflict is resolved, the merged data goes to onCloudData before the
                // callback runs.
                if( ConflictFound )
                {
                    ConflictFound = false;
                    JSONObject data = snapshotToJSON( resolvedSnapshot );
                    SaveGameCallbacks.onCloudData( data );
                }

                if ( afterSnapshot != null ) {
                    afterSnapshot.doCallback( resolvedSnapshot );
                }
                // Return the snapshot that was opened.
                return resolvedSnapshot;
            }
        };

        // Execute the async task with the callback as a param
        task.execute( afterSnapshot );
    }
    /**
     * OK and contents-unavailable return the snapshot; not-found and any other code return null.
     * On a conflict, both versions are parsed to JSON, merged by onJSONConflict, written into the
     * local snapshot and sent with resolveConflict, whose result is processed again. retryCount is
     * increased on entry, so the first call runs with 1 and recursion stops at 4. That allows at
     * most four resolveConflict calls, after which the last written snapshot is returned as is.
     */
    private static Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount)
    {
        Snapshot resolvedSnapshot = null;
        retryCount++;

        int status = result.getStatus().getStatusCode();

        if ( status == GamesStatusCodes.STATUS_OK )
        {
            return result.getSnapshot();
        }
        else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)
        {
            return result.getSnapshot();
        }
        else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
        {
            ConflictFound = true;
            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictingSnapshot = result.getConflictingSnapshot();

            JSONObject First = snapshotToJSON( snapshot );
            JSONObject Second = snapshotToJSON( conflictingSnapshot );
            JSONObject Resolved = SaveGameCallbacks.onJSONConflict( First, Second );

            // The merged JSON replaces the contents of the local snapshot, and that same snapshot
            // is passed to resolveConflict.
            byte[] resolvedSnapshotContents = stringToByte( jsonToString( Resolved ) );
            snapshot.getSnapshotContents().writeBytes( resolvedSnapshotContents );

            resolvedSnapshot = snapshot;

            Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict( ObjectRegistry.googleApiClient, result.getConflictId(), snapshot ).await();

            if ( retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES )
            {
                // Recursively attempt again
                return processSnapshotOpenResult( resolveResult, retryCount );
            }

            return resolvedSnapshot;
        }
        else if ( status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND )
        {
            return null;
        }
        return null;
    }

    /**
     * Writes the bytes, sets the cover image and description, then commits and closes the
     * snapshot, so it cannot be used afterwards. The pending commit result is returned, but
     * onPause does not use it.
     */
    private PendingResult<Snapshots.CommitSnapshotResult> saveToCloud(Snapshot snapShot, byte[] data, Bitmap coverImage, String desc )
    {
        snapShot.getSnapshotContents().writeBytes(data);
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setCoverImage(coverImage)
                .setDescription(desc)
                .build();
        return Games.Snapshots.commitAndClose(ObjectRegistry.googleApiClient, snapShot, metadataChange);
    }

    // Convert Byte to JSON object
    static JSONObject bytesToJSON( byte[] data )
    {
        return stringToJSON( byteToString(data) );
    }
    static JSONObject snapshotToJSON( Snapshot data )
    {
        return stringToJSON( byteToString(snapshotToBytes( data )) );
    }
    private static byte[] jsonToBytes( JSONObject data )
    {
        return stringToByte( data.toString() );
    }
    /**
     * Any failure, a null snapshot included, gives an empty array instead of an exception.
     */
    private static byte[] snapshotToBytes( Snapshot snapshot )
    {
        byte [] ret = new byte[0];
        try
        {
            ret = snapshot.getSnapshotContents().readFully();
        }
        catch (Exception e)
        {

        }
        return ret;
    }
    /**
     * Java requires every platform to support UTF-8, so the empty fallback is not reached in
     * practice.
     */
    private static byte[] stringToByte( String data )
    {
        byte[] ret = new byte[0];
        try
        {
            ret = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {

        }
        return ret;
    }
    private static String byteToString( byte[] data )
    {
        String ret = "";
        try
        {
            ret = new String( data, "UTF-8" );
        } catch (UnsupportedEncodingException e) {

        }
        return ret;
    }
    private static String jsonToString( JSONObject data )
    {
        return data.toString();
    }
    /**
     * Unparsable text, an empty string included, is logged and gives an empty JSONObject, so the
     * conversion helpers hand back an object instead of throwing.
     */
    private static JSONObject stringToJSON( String data )
    {
        JSONObject ret = new JSONObject();
        try
        {
            ret = new JSONObject(data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ret;
    }
}
