/*
 * Stand-in for the AWS SDK's Kinesis Firehose recorder
 * (com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder). Like the real
 * one it keeps each saved record on disk, one line per record, in a file per delivery stream under
 * its directory; Firehose cannot be reached from here, so submitAllRecords fails as the SDK does
 * without network and the records stay stored.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class KinesisFirehoseRecorder {
    private final File directory;
    private final Regions region;

    public KinesisFirehoseRecorder(File directory, Regions region, CognitoCachingCredentialsProvider provider) {
        this.directory = new File(directory, "kinesis_firehose_recorder");
        this.region = region;
        this.directory.mkdirs();
    }

    public synchronized void saveRecord(String data, String streamName) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(streamFile(streamName), true), StandardCharsets.UTF_8)) {
            writer.write(data.replace("\n", "\\n"));
            writer.write('\n');
        } catch (IOException e) {
            throw new AmazonClientException("Error saving record: " + e.getMessage());
        }
    }

    /** The records saved for streamName and not yet submitted, oldest first. */
    public synchronized List<String> getSavedRecords(String streamName) {
        File file = streamFile(streamName);
        try {
            return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException e) {
            throw new AmazonClientException("Error reading records: " + e.getMessage());
        }
    }

    public synchronized void submitAllRecords() {
        throw new AmazonClientException("Unable to execute HTTP request: firehose." + region.getName() + ".amazonaws.com");
    }

    private File streamFile(String streamName) {
        return new File(directory, streamName);
    }
}
