/*
 * Carries one download update from a worker to DownloadManager2: a task id, a type, a status and
 * an optional message. The manager's EventBus subscriber passes it, on the main thread, to the
 * listener registered under the same id.
 */
package app.download.worker;

public class DownloadEvent {

    /**
     * Must equal the id returned by DownloadManager2.addTask, or no listener receives the event.
     */
    public long id;
    public int type;
    public int status;
    public String message;


    public DownloadEvent(long id , int type, int status , String message) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.message = message;
    }

    public DownloadEvent(long id , int type, int status , int progress) {
        this.id = id;
        this.type = type;
        this.status = status;
    }

    public DownloadEvent(long id ,int type, int clientstatus , long timeMillis) {
        this.id = id;
        this.type = type;
        this.status = clientstatus;
    }

    /**
     * Status is left at the int default of 0.
     */
    public DownloadEvent(long id, int type, String message) {
        this.id = id;
        this.type = type;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
