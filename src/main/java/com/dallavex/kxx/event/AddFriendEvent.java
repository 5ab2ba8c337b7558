package com.dallavex.kxx.event;

/** A pushed message: its title names the kind, its message carries the friend (and the answer). */
public class AddFriendEvent {
    private final String title;
    private final String message;

    public AddFriendEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
