package cz.sellevik.SmartVolumeControl.capability;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootShell {
    
	private static String TAG = RootShell.class.getName();

    /**
     * Runs the enum's fixed argument array and returns each stdout line in order. Returns null
     * only if the process cannot start; a read failure returns the lines read so far.
     */
    public ArrayList runCommand(ShellCommand shellCmd) {

        ArrayList fullResponse = new ArrayList();
        Process localProcess;

        try {
            localProcess = Runtime.getRuntime().exec(shellCmd.commandArgs);
        } catch (Exception e) {
            return null;
        }

        BufferedReader in = new BufferedReader(
                new InputStreamReader(localProcess.getInputStream())
        );
        String response;
        try {

            while ((response = in.readLine()) != null) {
                Log.d(TAG, "--> Line received: " + response);
                fullResponse.add(response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "--> Full response was: " + fullResponse);

        return fullResponse;

    }

    /**
     * Writes each command, newline-terminated, into one su process, then "exit" so the shell ends
     * after the last one. It neither waits for the process nor reads its output.
     */
    public static void runAsRoot(String[] cmds){

		Process p;
		try {
			p = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(p.getOutputStream());
	    	for (String tmpCmd : cmds) {
	    		os.writeBytes(tmpCmd+"\n");
	    	}
	    	os.writeBytes("exit\n");  
	    	os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

    }
    
}
