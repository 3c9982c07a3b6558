package com.fenravex.packagemanager.services;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import aidl.IUserService;

/** The privileged service Shizuku starts for RootServiceClient: runs a command through sh. */
public class UserService extends IUserService.Stub {

    /** Standard output, trimmed; "" if sh can't start. */
    @Override
    public String runCommand(String command) {
        try {
            Process process = new ProcessBuilder("sh", "-c", command)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
