/*
 * Keeps download models and their segments in process memory, in two SparseArrays keyed by
 * download id. Models are written by updateModel and read by findModel. Segments are appended by
 * addSegment, moved forward by updateSegmentProgress and dropped by removeSegments. Both maps are
 * public, so callers can reach the stored objects directly.
 */
package app.download.store;

import android.util.SparseArray;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import log.DownloadLog;
import segment.Segment;

public class MemoryDownloadStore implements DownloadStore {

    public final SparseArray<FileDownloadModel> models = new SparseArray<>();
    /**
     * The lists are owned here and changed in place. findSegments hands out copies of a list but
     * the same Segment objects, so an offset set later by updateSegmentProgress shows through in
     * earlier results.
     */
    public final SparseArray<List<Segment>> segmentsById = new SparseArray<>();

    @Override
    public ModelCollection newCollection() {
        // The returned collection's iterator reports no elements, and its add, addAt and
        // removeModel keep nothing.
        return new EmptyModelCollection();
    }

    @Override
    public void clear() {
        // Only models are cleared; segment lists stay in segmentsById until removeSegments is
        // called for each id.
        this.models.clear();
    }

    @Override
    public void updateConnected(int id, String etag, long total, long createTime, int connectionCount) {

    }

    @Override
    public void deleteModel(int id, long modContent) {
        models.remove(id);
    }

    @Override
    public void updateSegmentProgress(int id, int index, long rangeStart) {
        // Sets currentOffset on the first segment whose index matches. An unknown id or index
        // changes nothing. Example: with segments indexed 0, 1 and 2 and index 1, only the second
        // segment gets rangeStart.
        List<Segment> segments = segmentsById.get(id);
        if(segments==null)
            return;
        for (Segment segment : segments) {
            if(segment.index==index){
                segment.currentOffset=rangeStart;
                return;
            }
        }
    }

    @Override
    public void updateTotal(int id, long contentLength) {

    }

    @Override
    public void removeSegments(int id) {
        segmentsById.remove(id);
    }

    @Override
    public boolean remove(int id) {
        models.remove(id);
        // Returns true whether or not a model was stored under id.
        return true;
    }

    @Override
    public void markPending(int id) {

    }

    @Override
    public void markCompleted(int id) {

    }

    @Override
    public void updateModel(FileDownloadModel model) {
        if (model == null) {
            DownloadLog.warn(this, "update but model == null!");
        } else if (this.findModel(model.getId()) != null) {
            this.models.remove(model.getId());
            this.models.put(model.getId(), model);
        } else {
            this.models.put(model.getId(), model);
        }
    }

    @Override
    public void updateProgress(int id, long sofar) {

    }

    @Override
    public void updateStatus(int id, int status) {

    }

    @Override
    public void updateTaskInfo(int id, long progress, String etag, String filename) {

    }

    @Override
    public void updateError(int id, Throwable error) {

    }

    @Override
    public void updateFailed(int id, Throwable error, long speed) {

    }

    @Override
    public void addSegment(Segment segment) {
        int id = segment.id;
        List<Segment> segments = segmentsById.get(id);
        // The list for an id is created on its first segment, and segments keep insertion order.
        // Two segments with the same index are both kept, and updateSegmentProgress then touches
        // only the earlier one.
        if(segments==null){
            segments=new ArrayList<>();
            segmentsById.put(id,segments);
        }
        segments.add(segment);
    }

    @Override
    public List<Segment> findSegments(int id) {
        // Never returns null: an unknown id gives a new empty list. Changing the returned list
        // leaves the stored one as it was.
        List<Segment> ret = new ArrayList<>();
        List<Segment> values = segmentsById.get(id);
        if(values!=null) {
            ret.addAll(values);
        }
        return ret;
    }

    @Override
    public FileDownloadModel findModel(int id) {
        return this.models.get(id);
    }

    public class EmptyIterator implements Iterator<FileDownloadModel> {

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public FileDownloadModel next() {
            return null;
        }

        @Override
        public void remove() {

        }
    }

    public class EmptyModelCollection implements ModelCollection {

        @Override
        public Iterator<FileDownloadModel> iterator() {
            return new EmptyIterator();
        }

        @Override
        public void add(FileDownloadModel model) {

        }

        @Override
        public void addAt(int index, FileDownloadModel model) {
        }

        @Override
        public void removeModel(FileDownloadModel model) {
        }

        @Override
        public void finish() {

        }
    }
}
