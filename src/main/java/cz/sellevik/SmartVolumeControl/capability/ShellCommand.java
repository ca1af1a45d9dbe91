package cz.sellevik.SmartVolumeControl.capability;

/**
 * Each constant holds the argv that RootShell.runCommand passes unchanged to Runtime.exec.
 */
public enum ShellCommand {
    check_su_binary(new String[] {"/system/xbin/which", "su"});

    String[] commandArgs;

      ShellCommand(String[] cmd) {
        commandArgs = cmd;
    }

}
