/*
 * Declares storage for download records: one FileDownloadModel per integer id and a list of
 * Segment objects per id. Update calls cover connection details, totals, progress, status, errors
 * and segment offsets. ModelCollection is a separate iterable batch of models, obtained through
 * newCollection and ended with finish.
 */
package app.download.store;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.util.List;

import segment.Segment;

public interface DownloadStore {

    interface ModelCollection extends Iterable<FileDownloadModel> {
        void add(FileDownloadModel model);
        void addAt(int index, FileDownloadModel model);
        void removeModel(FileDownloadModel model);
        void finish();
    }

    ModelCollection newCollection();

    void clear();

    void updateConnected(
            int id, String etag, long total, long createTime, int connectionCount);

    void deleteModel(int id, long modContent);

    void updateSegmentProgress(int id, int index, long rangeStart);

    void updateTotal(int id, long contentLength);

    void removeSegments(int id);

    boolean remove(int id);

    void markPending(int id);

    void markCompleted(int id);

    void updateModel(FileDownloadModel model);

    void updateProgress(int id, long sofar);

    void updateStatus(int id, int status);

    void updateTaskInfo(int id, long progress, String etag, String filename);

    void updateError(int id, Throwable error);

    void updateFailed(int id, Throwable error, long speed);

    void addSegment(Segment segment);

    List<Segment> findSegments(int id);

    FileDownloadModel findModel(int id);
}
