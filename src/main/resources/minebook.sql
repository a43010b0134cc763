-- The MineBook database: a row for each player, their status updates and private messages, and the released versions.
SET NAMES utf8mb4;

CREATE TABLE IF NOT EXISTS users (
    uuid VARCHAR(36) NOT NULL PRIMARY KEY,
    username VARCHAR(16) NOT NULL,
    namecolor VARCHAR(2) NOT NULL DEFAULT '§f',
    server VARCHAR(255) NOT NULL DEFAULT 'none',
    status BOOLEAN NOT NULL DEFAULT FALSE,
    special BOOLEAN NOT NULL DEFAULT FALSE,
    alert VARCHAR(1000) NOT NULL DEFAULT 'none',
    notifications BOOLEAN NOT NULL DEFAULT TRUE,
    showserver BOOLEAN NOT NULL DEFAULT TRUE,
    showstatus BOOLEAN NOT NULL DEFAULT TRUE,
    autoaccept BOOLEAN NOT NULL DEFAULT FALSE,
    chatmessages BOOLEAN NOT NULL DEFAULT TRUE,
    friends VARCHAR(4000) NOT NULL DEFAULT 'none',
    friendre VARCHAR(4000) NOT NULL DEFAULT 'none'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS updates (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    uuid VARCHAR(36) NOT NULL,
    content VARCHAR(255) NOT NULL,
    date TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS messages (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    author VARCHAR(36) NOT NULL,
    reciever VARCHAR(36) NOT NULL,
    content VARCHAR(300) NOT NULL,
    date TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

-- A row for each released version, its changelog's parts ':'-separated: a version newer than the mod's locks it.
CREATE TABLE IF NOT EXISTS version (
    version INT NOT NULL PRIMARY KEY,
    changelog TEXT NOT NULL
) DEFAULT CHARSET = utf8mb4;
